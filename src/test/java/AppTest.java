/*
 * Drives the app end to end in a headless emulator started once for the class, so every test
 * shares one MIDlet, its record stores and the sms loopback. press fires a command on M's current
 * screen and waits until it is taken. enter pastes text into a field before pressing. screen polls
 * for a title and a text fragment. restart ends the MIDlet and starts a fresh FW in the same
 * emulator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEInputMethod;

// Starts FW in the emulator once, as the README does, and presses the screens'
// own commands. Each test begins and ends on the main screen.
public class AppTest {
	static final String CODED = "ngvqq"; // "hello" under the code "secret"

	@BeforeClass
	public static void startApp() {
		// The system class loader keeps FW and M in the same classes this test reads, so fields
		// like FW.CD, FW.LC and M.canvas are the live ones.
		Headless.main(new String[] { "--appclassloader", "system", "FW" });
		screen("Mobecode", "");
	}

	@Test
	public void startShowsMainScreenAndBeginsTrial() throws Exception {
		assertTrue(((Form) current()).get(0) instanceof ImageItem);
		assertEquals("[About, Exit, Help, Receive Message, Register, Send Message]", labels(current()).toString());
		RecordStore store = RecordStore.openRecordStore("mobecode2_registration", false);
		assertEquals("0", new String(store.getRecord(1)));
		assertEquals(today(), Integer.parseInt(new String(store.getRecord(2))));
		// Record 3 is the last trial day, 14 days on from record 2 and wrapped into 1 to 365: on
		// day 360, (360 + 13) % 365 + 1 gives 9.
		assertEquals((today() + 14 - 1) % 365 + 1, Integer.parseInt(new String(store.getRecord(3))));
		store.closeRecordStore();
	}

	@Test
	public void encodeChecksTextAndCode() {
		press("Send Message");
		press("Code");
		screen("Mobecode: Send Message", "Oops, you haven't entered anything.");
		press("Ok");
		enter("Send Message", "hello", "Code");
		enter("character code", "abc", "Encode");
		screen("Mobecode: Code", "The code must be 6 characters");
		press("Ok");
		enter("character code", "secret", "Encode");
		screen("Mobecode: Coded message", CODED);
		press("Back");
		// A code holding the euro sign ends on an error screen whose OK command ends the MIDlet,
		// so restart brings up a fresh one.
		enter("character code", "secre\u20ac", "Encode");
		screen("Mobecode: Error", "ArrayIndexOutOfBounds");
		restart("OK");
	}

	@Test
	public void decodeGivesBackTheText() {
		press("Send Message");
		enter("Send Message", CODED, "Code");
		enter("character code", "secret", "Decode");
		screen("Mobecode: Decoded message", "hello");
		press("Done");
		screen("Mobecode", "");
	}

	@Test(timeout = 30000)
	public void lostClickIsHandedOnAgain() throws Exception {
		press("Send Message");
		press("Code");
		screen("Mobecode: Send Message", "Oops");
		final Displayable alert = current();
		final Command ok = command(alert, "Ok");
		Thread click = new Thread() {
			public void run() {
				FW.fw.commandAction(ok, alert);
			}
		};
		click.start();
		// Spins without sleeping so that LC is cleared while commandAction sleeps in its first 10
		// ms wait; the 30 s timeout bounds the spin.
		while (FW.LC != ok) {
		}
		FW.LC = null; // as when the click lands between M's read and clear
		// join waits for commandAction, which returns once M has taken the click, the screen has
		// changed, or 100 tries have passed.
		click.join();
		backToMain();
	}

	@Test
	public void helpShowsEachTopic() {
		press("Help");
		screen("Mobecode: Help", "Thanks for using MobeCode");
		String[][] topics = { { "Sending a Message", "How to send a Message:" },
				{ "Receiving a Message", "How to receive a Message:" },
				{ "De/encoding a Message", "5. Select De/encode from the menu" },
				{ "Problems & Solutions", "Mobecode may not work with some phones." },
				{ "Registration", "Enter you registration code." }, { "Overview", "Thanks for using MobeCode" } };
		for (String[] topic : topics) {
			press(topic[0]);
			screen("Mobecode: Help", topic[1]);
		}
		press("Back");
		screen("Mobecode", "");
	}

	@Test
	public void aboutShowsItsText() {
		press("About");
		screen("Mobecode: About", "This program was produced by Quillstone software");
		press("Back");
		screen("Mobecode", "");
	}

	@Test
	public void registerRefusesWrongAndEmptyCodes() throws Exception {
		press("Register");
		screen("Mobecode: Trial version", "days remaining.");
		for (String code : new String[] { "wrong code", "" }) {
			enter("Enter Code:", code, "Done");
			screen("Mobecode: Unregistered", "Code is incorrect");
			press("OK");
			screen("Mobecode: Trial version", "");
		}
		press("Back");
		screen("Mobecode", "");
		assertEquals(0, M.am_i_registered());
	}

	@Test
	public void exitEndsTheMidlet() {
		restart();
	}

	@Test
	public void expiredTrialKeepsMessagesShut() throws Exception {
		// Sets the first day 14 days back, wrapped into 1 to 365: on day 5, (5 + 350) % 365 + 1
		// gives 356, and 356 + 14 wraps back to 5.
		setFirstDay((today() + 365 - 14 - 1) % 365 + 1);
		restart();
		try {
			// With the trial over, the Send and Receive presses must each be taken and leave
			// Register reachable, which then reports the expiry.
			press("Send Message");
			press("Receive Message");
			press("Register");
			screen("Mobecode: Trial version", "Please register, your trial has expired.");
			press("Back");
			screen("Mobecode", "");
		} finally {
			setFirstDay(today());
			restart();
		}
	}

	@Test
	public void sendChecksPortAndNumberThenDelivers() throws Exception {
		// Listens on port 50000 before the app sends, since the sms connector only delivers to a
		// socket already bound there.
		MessageConnection other = (MessageConnection) Connector.open("sms://:50000");
		try {
			encodeHello();
			enter("Enter Port Number:", "", "Send");
			screen("Mobecode: Send", "Sorry, the Port Number is invalid");
			press("Ok");
			enter("Phone No.", "", "Send");
			screen("Mobecode: Phone number", "You haven't entered a phone number.");
			press("Ok");
			press("Back");
			screen("Mobecode: Coded message", CODED);
			press("Done");
			enter("Phone No.", "5551234", "Send");
			screen("Mobecode: Send", "Message Sent Successfully:)");
			// receive blocks until the app's text arrives on the listening port.
			assertEquals(CODED, ((TextMessage) other.receive()).getPayloadText());
			press("Ok");
			screen("Mobecode", "");
			encodeHello();
			// The sms connector refuses a number that is not all digits, so the app reports a
			// failed send.
			enter("Phone No.", "555*1", "Send");
			screen("Mobecode: Send", "Sorry, I can't send a message :(");
			press("Ok");
			screen("Mobecode", "");
		} finally {
			other.close();
		}
	}

	@Test
	public void receiveWaitsThenDecodes() throws Exception {
		press("Receive Message");
		press("Receive");
		enter("Enter Port Number:", "", "Start");
		screen("Mobecode: Receive Message", "Sorry, Port Number is invalid");
		press("Ok");
		press("Start");
		screen("Mobecode: Receive Message", "Waiting:.");
		press("Stop");
		press("Receive");
		press("Start");
		screen("Mobecode: Receive Message", "Waiting:");
		// Lib_sms.send returns 1 once the connector has sent the text, which then reaches the
		// app's listener on port 50000.
		assertEquals(1, Lib_sms.send("sms://+5551234:50000", "no"));
		screen("", "Decode this message? \n\rno");
		press("No");
		screen("Mobecode: Receive Message", "Scanning Port Number: 50000");
		assertEquals(1, Lib_sms.send("sms://+5551234:50000", CODED));
		screen("", "Decode this message? \n\r" + CODED);
		press("Yes");
		screen("Mobecode: Code", "");
		// A received message can only be decoded, so the code screen offers no Encode command.
		assertFalse(labels(current()).contains("Encode"));
		enter("character code", "secret", "Decode");
		screen("Mobecode: Decoded message", "hello");
		press("Done");
		screen("Mobecode", "");
	}

	static void encodeHello() {
		press("Send Message");
		enter("Send Message", "hello", "Code");
		enter("character code", "secret", "Encode");
		press("Done");
		screen("Mobecode: Send", "");
	}

	static int today() {
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Overwrites record 2, the first trial day, as decimal text; the digits are ASCII, so the
	 * string's length equals its byte count.
	 */
	static void setFirstDay(int day) throws Exception {
		RecordStore store = RecordStore.openRecordStore("mobecode2_registration", false);
		store.setRecord(2, ("" + day).getBytes(), 0, ("" + day).length());
		store.closeRecordStore();
	}

	// Exit (or leave by another command), then start FW again in the same emulator and record stores.
	static void restart() {
		restart("Exit");
	}

	/**
	 * Waits up to 1000 pauses for the emulator to drop FW.fw, then initMIDlet starts a new FW
	 * whose startApp replaces FW.fw, which assertNotSame checks; the record stores carry over.
	 */
	static void restart(String label) {
		press(label);
		for (int i = 0; MIDletBridge.getCurrentMIDlet() == FW.fw; i++) {
			if (i == 1000) {
				fail("the MIDlet did not end");
			}
			pause();
		}
		FW old = FW.fw;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		assertNotSame(old, FW.fw);
		screen("Mobecode", "");
	}

	static void backToMain() {
		// Presses Back until the main title shows; a screen without Back makes press fail.
		while (!title(current()).equals("Mobecode")) {
			press("Back");
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		DisplayAccess display = display();
		return display == null ? null : display.getCurrent();
	}

	static String title(Displayable d) {
		return d == null || d.getTitle() == null ? "" : d.getTitle();
	}

	static String text(Displayable d) {
		if (d instanceof TextBox) {
			return ((TextBox) d).getString();
		}
		if (d instanceof Alert) {
			return ((Alert) d).getString();
		}
		// A Form's text is its StringItems joined in order; any other kind of screen gives the
		// empty string.
		StringBuilder text = new StringBuilder();
		for (int i = 0; d instanceof Form && i < ((Form) d).size(); i++) {
			Item item = ((Form) d).get(i);
			if (item instanceof StringItem) {
				text.append(((StringItem) item).getText());
			}
		}
		return text.toString();
	}

	// Waits until the phone shows, as M's current screen, one with this title and text.
	static void screen(String title, String text) {
		for (int i = 0; i < 1000; i++) {
			Displayable d = current();
			// Requiring d == FW.CD matches only the screen M itself set; 1000 pauses of 10 ms
			// allow about ten seconds.
			if (d == FW.CD && title(d).equals(title) && text(d).contains(text)) {
				return;
			}
			pause();
		}
		fail("not shown: " + title + " / " + text + "; shown: " + title(current()) + " / " + text(current()));
	}

	static Vector<?> commands(Displayable d) {
		try {
			// MIDP's Displayable offers no public way to list its commands, so the declared
			// getCommands is called by reflection; any failure fails the test.
			Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
			getCommands.setAccessible(true);
			return (Vector<?>) getCommands.invoke(d);
		} catch (Exception ex) {
			throw new AssertionError(ex);
		}
	}

	static List<String> labels(Displayable d) {
		List<String> labels = new ArrayList<String>();
		for (Object c : commands(d)) {
			labels.add(((Command) c).getLabel());
		}
		Collections.sort(labels);
		return labels;
	}

	static Command command(Displayable d, String label) {
		for (Object c : commands(d)) {
			if (((Command) c).getLabel().equals(label)) {
				return (Command) c;
			}
		}
		return null;
	}

	// Presses the current screen's command with this label, as its soft key does,
	// and waits for M to take it: the screen or its commands change.
	static void press(String label) {
		for (int i = 0; i < 1000; i++) {
			Displayable d = current();
			// Only M's current screen is pressed, so a press never lands on a screen M has already
			// left.
			Command c = d != null && d == FW.CD ? command(d, label) : null;
			if (c != null) {
				display().commandAction(c, d);
				// Taken means M set another screen, the command left this one, or the MIDlet
				// ended, as Exit does.
				for (int j = 0; FW.CD == d && commands(d).contains(c) && MIDletBridge.getCurrentMIDlet() == FW.fw; j++) {
					if (j == 1000) {
						fail("press of " + label + " not taken on " + title(d));
					}
					pause();
				}
				return;
			}
			pause();
		}
		fail("no command " + label + " on " + title(current()));
	}

	// Types text as the phone's keys do, into the TextBox whose title holds name or into
	// the form's field whose label does (the focus moved down to it), then presses a command.
	static void enter(String name, String text, String label) {
		for (int i = 0; i < 1000; i++) {
			Displayable d = current();
			if (d == FW.CD && d instanceof TextBox && title(d).contains(name)) {
				((TextBox) d).setString("");
				type(text);
				assertEquals(text, ((TextBox) d).getString());
				press(label);
				return;
			}
			for (int j = 0; d == FW.CD && d instanceof Form && j < ((Form) d).size(); j++) {
				Item item = ((Form) d).get(j);
				if (item instanceof TextField && item.getLabel().contains(name)) {
					((TextField) item).setString("");
					// Moves the focus down once for each text field above this one, starting from
					// the first field.
					for (int k = 0; k < j; k++) {
						if (((Form) d).get(k) instanceof TextField) {
							display().keyPressed(M.canvas.getKeyCode(Canvas.DOWN));
						}
					}
					// Pastes again on every pause until the field holds exactly the text, failing
					// after 100 tries; empty text needs no paste, since the field was just
					// cleared.
					for (int k = 0; !((TextField) item).getString().equals(text); k++) {
						if (k == 100) {
							fail("no keys reach " + item.getLabel());
						}
						type(text);
						pause();
					}
					press(label);
					return;
				}
			}
			pause();
		}
		fail("no field " + name + " on " + title(current()));
	}

	// the emulator's input into the focused text, as when pasted into the phone window
	static void type(String text) {
		((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).clipboardPaste(text);
	}

	static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException ex) {
			throw new AssertionError(ex);
		}
	}
}
