/*
 * Runs a text-message coding app on one worker thread: run calls runApp, which sets up shared
 * static state, loads registration data and images, then loops on a numeric screen code in next to
 * move between the main menu, message entry, code entry, encoding or decoding, and sending or
 * receiving. Each screen builds a Form or TextBox and installs fresh Command objects. It then
 * busy-waits on FW.LC, clearing it after each read, until one of its own commands appears, and
 * sets next for the following screen. Encoding adds, and decoding subtracts, a per-position shift
 * taken from the six-character code, after decode_key folds each code character to a value from 1
 * to 10. All state lives in static fields, so screens pass data through quote, quote_receive,
 * encoded, the_code and flag fields, and a record store holds the registration flag and trial
 * start day that gate sending and receiving.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Canvas subclass whose run method drives the whole app; paint only copies screenImage, and the
 * key handlers only record codes into static fields.
 */
public class M extends Canvas implements Runnable {
	public M() {
	}

	public static Random RNG;

	/**
	 * Copies the off-screen screenImage to the canvas at its top-left corner.
	 */
	public void paint(Graphics g) {
		g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Only element 0 is used, as the counter in runApp's loop that fills hlp with empty strings.
	 */
	public static int[] helpIndex;

	/**
	 * Thread entry point; any exception thrown anywhere in runApp or the screens it calls ends up
	 * in the catch below.
	 */
	public void run() {
		try {
			runApp();
		} catch (Exception ex) {
			// show what stopped the app, then end it as runApp does
			FW.A = new Alert("Mobecode: Error", ex.toString(), null, AlertType.ERROR);
			FW.A.setTimeout(Alert.FOREVER);
			FW.A.setCommandListener(FW.fw);
			FW.CD = FW.A;
			Display.getDisplay(FW.fw).setCurrent(FW.A);
			// Spins, yielding, until FW.LC becomes Alert.DISMISS_COMMAND, so destroyApp runs only
			// after the error alert has been dismissed.
			while (FW.LC != Alert.DISMISS_COMMAND) {
				Thread.yield();
			}
			FW.fw.destroyApp(true);
		}
	}

	/**
	 * Off-screen image drawn by paint; mainscreen reads its width and height.
	 */
	public static Image screenImage;

	public static Graphics graphics;

	public static M canvas;

	public static int keyCode;

	/**
	 * Set by keyPressed and reset to 0 by keyReleased, so it is nonzero only while a key is held,
	 * whereas keyCode keeps the last key pressed.
	 */
	public static int keyPressedCode;

	public void keyPressed(int k) {
		keyCode = k;
		keyPressedCode = k;
	}

	public void keyReleased(int k) {
		keyPressedCode = 0;
	}

	/**
	 * Adds up S.gc(str, a) for every index a from 0 up to and including str.length();
	 * the_registration compares this sum with 800.
	 */
	public static int registration_decode(String str) throws Exception {
		int x = 0, y = 0, z = 0, total = 0;
		for (int a = 0; str.length() >= a; a++) {
			total = (total + (S.gc(str, a)));
		}
		return total;
	}

	// Day of the year for the current date.
	public static int current_day() throws Exception {
		int x = 0, y = 0, z = 0, current_day = 0;
		// The month table is rebuilt on every call: all 31 days, then February set to 28 or 29 and
		// four months set to 30.
		for (int b = 1; 12 >= b; b++) {
			months[(b - 0) - 1] = 31;
		}
		Calendar calendar1 = Calendar.getInstance();
		// Dividing by 1000 and multiplying back drops the sub-second part of the current time
		// before the Calendar reads it.
		calendar1.setTime(new Date(
				((long) (int) (System.currentTimeMillis() / 1000)) * 1000));
		int year = calendar1.get(Calendar.YEAR);
		months[(2 - 0) - 1] = 28;
		// Every year divisible by 4 gets a 29-day February.
		if (((year % 4) == 0)) {
			;
			months[(2 - 0) - 1] = 29;
		}
		months[(9 - 0) - 1] = 30;
		months[(4 - 0) - 1] = 30;
		months[(6 - 0) - 1] = 30;
		months[(11 - 0) - 1] = 30;
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(((long) (int) (System.currentTimeMillis() / 1000)) * 1000));
		// Calendar.MONTH counts from 0, so month equals the number of completed months to sum; for
		// 5 March in a non-leap year, month is 2, the loop adds 31 + 28 = 59, and the day of month
		// makes the result 64.
		int month = (c.get(Calendar.MONTH) + 0);
		current_day = 0;
		for (int a = 1; month >= a; a++) {
			current_day = current_day + months[(a - 0) - 1];
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(
				((long) (int) (System.currentTimeMillis() / 1000)) * 1000));
		current_day = current_day + calendar.get(Calendar.DAY_OF_MONTH);
		return current_day;
	}

	/**
	 * Days since the trial start stored in first_day, wrapped over the year end: with first_day
	 * 360 and current_day 5, 5 - 360 = -355 becomes 10.
	 */
	public static int caculate_14_days() throws Exception {
		int x = 0, y = 0, z = 0, total_days = 0;
		total_days = (current_day() - first_day);
		if ((0 > total_days)) {
			;
			total_days = (total_days + 365);
		}
		return total_days;
	}

	public static int first_day;

	public static void get_registration() throws Exception {
		int x = 0, y = 0, z = 0, future_date = 0;
		String tmp = new String();
		// Record layout in this store: record 1 is the registration flag (0 or 99), record 2 the
		// trial start day of year, record 3 the start day plus 14 wrapped at 365.
		RecordStore recordstore = RS.j("mobecode2_registration");
		int number_of_records = RS.Lja(recordstore);
		registered = 0;
		// When RS.Lja reports 1, the three records are appended in this order before they are read
		// back by index below.
		if ((1 == number_of_records)) {
			;
			RS.L("mobecode_registration");
			tmp = new String();
			tmp = (tmp + '0');
			RS.L(recordstore, tmp);
			tmp = ("" + current_day());
			RS.L(recordstore, tmp);
			future_date = (current_day() + 14);
			// Wraps past the year end: a start day of 360 gives 374, stored as 9.
			if ((future_date > 365)) {
				;
				future_date = (future_date - 365);
			}
			tmp = ("" + future_date);
			RS.L(recordstore, tmp);
		}
		// Read back by position, so these indices must stay in step with the order the records
		// were written above.
		registered = S.parseInt(RS.j(recordstore, 1));
		first_day = S.parseInt(RS.j(recordstore, 2));
		last_day = S.parseInt(RS.j(recordstore, 3));
		RS.L(recordstore);
	}

	/**
	 * Reloads all three records into the fields, then overwrites record 1 with "99" so later runs
	 * see the copy as registered.
	 */
	public static void register_me() throws Exception {
		RecordStore recordstore = RS.j("mobecode2_registration");
		registered = S.parseInt(RS.j(recordstore, 1));
		first_day = S.parseInt(RS.j(recordstore, 2));
		last_day = S.parseInt(RS.j(recordstore, 3));
		RS.L(recordstore, "99", 1);
		RS.L(recordstore);
		registered = 99;
	}

	/**
	 * Returns -1 when registered is 99, else 0; the store is reread only while the cached flag is
	 * not yet 99.
	 */
	public static int am_i_registered() throws Exception {
		int registered_var = 0;
		if ((99 != registered)) {
			;
			RecordStore recordstore = RS.j("mobecode2_registration");
			registered = S.parseInt(RS.j(recordstore, 1));
			RS.L(recordstore);
		}
		registered_var = 0;
		if ((99 == registered)) {
			;
			registered_var = -1;
		}
		return registered_var;
	}

	/**
	 * Returns -1 once caculate_14_days reaches 14 or more, else 0.
	 */
	public static int trial_expired() throws Exception {
		int x = 0, y = 0, status = 0;
		RecordStore recordstore = RS.j("mobecode2_registration");
		last_day = S.parseInt(RS.j(recordstore, 3));
		RS.L(recordstore);
		status = 0;
		if ((caculate_14_days() >= 14)) {
			;
			status = -1;
		}
		return status;
	}

	/**
	 * Registration screen: loops showing either a code field with the trial status or a thanks
	 * message, until Back is chosen or the copy counts as registered.
	 */
	public static void the_registration() throws Exception {
		int x = 0, y = 0, q = 0, auth_code = 0;
		String msg = new String();
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		msg = new String("Trial version");
		if ((0 != am_i_registered())) {
			;
			msg = new String("Registered");
		}
		while (true) {
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			FW.CD = FW.F;
			FW.F.setTitle((("" + "Mobecode: ") + msg));
			backcmd = new Command("Back", 2, 2);
			nextcmd = new Command("Done", 4, 1);
			FW.CD.addCommand(backcmd);
			FW.CD.addCommand(nextcmd);
			// Unregistered: adds the code field and the days left; with first_day 10 and today 15,
			// caculate_14_days is 5 and the form says 9 days remain.
			if ((-1 != am_i_registered())) {
				;
				q = FS.Lj("Enter Code:", "", 20, TextField.ANY);
				if ((0 == trial_expired())) {
					;
					int d = (14 - caculate_14_days());
					String tmp = ("" + d);
					FW.F.append((("You have " + tmp) + " days remaining."));
				} else {
					FW.F.append("Please register, your trial has expired.");
				}
			} else {
				q = FW.F.append("Thanks for Registering");
			}
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			// Reads FW.LC and clears it each pass, so a command is handled once; fresh Command
			// objects make stale ones from earlier screens unable to match.
			while (true) {
				clicked = FW.LC;
				FW.LC = null;
				if (((clicked == nextcmd) | (clicked == backcmd))) {
					break;
				}
			}
			// A code whose registration_decode sum is 800 on an unregistered copy is persisted by
			// register_me and acknowledged on a new form with its own OK command.
			if ((((800 == registration_decode(FS.ja(q))) & (0 == am_i_registered())))) {
				;
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				register_me();
				FW.F.setTitle("Mobecode: Registered");
				q = FW.F.append("Thanks for Registering");
				nextcmd = new Command("OK", 4, 1);
				FW.CD.addCommand(nextcmd);
				while (true) {
					clicked = FW.LC;
					FW.LC = null;
					if ((clicked == nextcmd)) {
						break;
					}
				}
			}
			// Any other code, unless Back was chosen, shows an error form and waits for its OK.
			if ((((clicked != backcmd) & (800 != registration_decode(FS
					.ja(q))) & (0 == am_i_registered())))) {
				;
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				FW.F.setTitle("Mobecode: Unregistered");
				FW.F.append("Code is incorrect");
				nextcmd = new Command("OK", 4, 1);
				FW.CD.addCommand(nextcmd);
				while (true) {
					clicked = FW.LC;
					FW.LC = null;
					if ((clicked == nextcmd)) {
						break;
					}
				}
				// Setting clicked to nextcmd keeps the exit test below from seeing Back, so the
				// registration form is shown again.
				clicked = nextcmd;
			}
			// Leaves on Back or once registered; the bitwise ORs evaluate every operand, so
			// am_i_registered rereads the store here.
			if ((((clicked == backcmd) | (99 == registered) | (0 != am_i_registered())))) {
				;
				break;
			}
		}
		// Strips the screen's commands and leaves a fresh empty form current, with clicked reset
		// to nullcmd for the caller.
		FW.CD.removeCommand(backcmd);
		FW.CD.removeCommand(nextcmd);
		clicked = nullcmd;
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
	}

	/**
	 * Asks for a port, then waits for an incoming message on it; on acceptance it sets
	 * received_message to -1 and puts the text into quote.
	 */
	public static void receive_message() throws Exception {
		int loop1 = 0;
		String msg_to_send = new String();
		received_message = 0;
		while (true) {
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			FW.CD = FW.F;
			FW.F.setTitle("Mobecode: Receive Message");
			// The port field is reset to 50000 each time the form is rebuilt.
			portnumber = new String("50000");
			get_portnumber = FS.Lj("Enter Port Number:",
					portnumber, 5, TextField.NUMERIC);
			comment = FW.F
					.append("Both the receiver, and sender must use the same Port Number");
			backcmd = new Command("Back", Command.BACK, 1);
			okcmd = new Command("Start", Command.OK, 1);
			FW.CD.addCommand(backcmd);
			FW.CD.addCommand(okcmd);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			while (true) {
				lastkey = FW.LC;
				FW.LC = null;
				if (((lastkey == backcmd) | (lastkey == okcmd))) {
					break;
				}
			}
			port = new String(FS.ja(get_portnumber));
			// An empty port, or one S.parseInt reads as above 65534, raises an error alert and
			// waits for its Ok before the form is rebuilt.
			if (((port.compareTo("") == 0) | (S.parseInt(port) > 65534))) {
				FW.A = new Alert(
						"Mobecode: Receive Message",
						"Sorry, Port Number is invalid",
						main_icon,
						AlertType.ERROR);
				Display.getDisplay(FW.fw).setCurrent(FW.A);
				FW.CD = FW.A;
				FW.A.setCommandListener(FW.fw);
				okcmd = new Command("Ok", Command.SCREEN, 1);
				clicked = nullcmd;
				FW.CD.addCommand(okcmd);
				while (true) {
					Thread.sleep(30);
					clicked = FW.LC;
					FW.LC = null;
					if ((clicked == okcmd)) {
						break;
					}
				}
				FW.CD.removeCommand(okcmd);
				clicked = nullcmd;
			}
			// With & binding tighter than |, this exits on Back, or on Start with a non-empty port
			// below 65535.
			if (((lastkey == backcmd) | (lastkey == okcmd) & (port.compareTo("") != 0) & (S
					.parseInt(port) < 65535))) {
				break;
			}
		}
		// Listening only starts when the form was left with Start; the form's commands are swapped
		// for Back and Stop.
		if ((lastkey != backcmd)) {
			port = new String(FS.ja(get_portnumber));
			FW.CD.removeCommand(backcmd);
			FW.CD.removeCommand(okcmd);
			backcmd = new Command("Back", Command.BACK, 1);
			okcmd = new Command("Stop", Command.OK, 1);
			FW.CD.addCommand(backcmd);
			FW.CD.addCommand(okcmd);
			temp = FW.F.append("Waiting:");
			Lib_msg.msg_start(("sms://:" + port));
			lastkey = nullcmd;
			loop1 = 1;
			while (true) {
				// An empty string from msg_get means nothing has arrived on this poll.
				lastmsg = new String(Lib_msg.msg_get());
				if ((0 != lastmsg.compareTo(""))) {
					FW.F = new Form(new String());
					FW.F.setCommandListener(FW.fw);
					Display.getDisplay(FW.fw).setCurrent(FW.F);
					FW.CD = FW.F;
					msg_to_send = ("" + "Decode this message? ") + (char) 10;
					msg_to_send = (msg_to_send + ((char) 13));
					msg_to_send = (msg_to_send + lastmsg);
					temp = FW.F.append(msg_to_send);
					acceptcmd = new Command("Yes", Command.OK, 1);
					rejectcmd = new Command("No", Command.BACK, 1);
					FW.CD.addCommand(acceptcmd);
					FW.CD.addCommand(rejectcmd);
					while (true) {
						lastkey = FW.LC;
						FW.LC = null;
						if (((lastkey == acceptcmd) | (lastkey == rejectcmd))) {
							break;
						}
					}
					// Rejected: go back to waiting for another message
					if ((lastkey != acceptcmd)) {
						lastkey = nullcmd;
						FW.CD.removeCommand(acceptcmd);
						FW.CD.removeCommand(rejectcmd);
						FW.F = new Form(new String());
						FW.F.setCommandListener(FW.fw);
						Display.getDisplay(FW.fw).setCurrent(FW.F);
						FW.CD = FW.F;
						FW.CD.addCommand(backcmd);
						FW.CD.addCommand(okcmd);
						FW.F.setTitle("Mobecode: Receive Message");
						msg_to_send = "";
						msg_to_send = (msg_to_send
								+ ("Scanning Port Number: " + port));
						msg_to_send = (msg_to_send + (char) 10);
						temp = FW.F.append(msg_to_send);
						temp2 = FW.F.append("Waiting:");
					} else {
						// Accepting keeps the text in quote and sets received_message, which ends
						// the polling loop below.
						received_message = -1;
						quote = new String(lastmsg);
					}
				} else {
					// Appends a dot on alternating runs of seven polls: loop1 1 to 6 gives loop1 /
					// 7 = 0 and no dot, 7 to 13 gives 1 and a dot each poll, 14 to 20 gives 2 and
					// none.
					if ((((loop1 / 7 & 1) * -1) != 0)) {
						msg_to_send = ("" + '.');
						temp3 = FW.F.append(msg_to_send);
					}
				}
				// Stop and Back both end polling; the 100 ms sleep runs only while neither was
				// chosen.
				lastkey = FW.LC;
				FW.LC = null;
				if (((lastkey != okcmd) & (lastkey != backcmd))) {
					Thread.sleep(100);
				}
				loop1 = (loop1 + 1);
				if (((lastkey == okcmd) | (lastkey == backcmd) | (received_message != 0))) {
					break;
				}
			}
			Lib_msg.msg_stop();
		}
	}

	/**
	 * Fills characters[0..256] with the repeating run 1 to 10, so characters[b] is (b % 10) + 1;
	 * for example characters[65] is 6.
	 */
	public static void set_character() throws Exception {
		int number = 1;
		for (int b = 0; 256 >= b; b++) {
			characters[(b - 0)] = number;
			number = number + 1;
			if ((11 == number)) {
				number = 1;
			}
		}
	}

	/**
	 * Maps each character code c through characters[], giving a character whose value is (c % 10)
	 * + 1; "AB" (65, 66) yields values 6 and 7. Indices run from 0 up to and including
	 * str.length().
	 */
	public static String decode_key(String str) throws Exception {
		String tmp = new String();
		char ch = 0;
		String ans = new String();
		tmp = "";
		for (int a = 0; str.length() >= a; a++) {
			ch = ((char) characters[(S.gc(str, a) - 0)]);
			tmp = (tmp + ch);
			ans = new String(tmp);
		}
		return new String(ans);
	}

	public static String[] hlp;

	/**
	 * Shows one page of help text, rebuilt from hlp each pass, and switches page on the chosen
	 * menu command until Back.
	 */
	public static void help() throws Exception {
		int display = 0;
		String msg = new String();
		display = 0;
		while (true) {
			// display selects the page: 0 overview, 1 sending, 2 receiving, 3 de/encoding, 4
			// problems, 5 registration.
			if ((0 == display)) {
				hlp[1 - 0] = "/";
				hlp[(2 - 0)] = (("Overview:" + '\r') + '\n');
				hlp[(3 - 0)] = "Thanks for using MobeCode 1.0. From the main screen you can access Help, find out About the author, Register the program or Send or Receive a coded message.";
				hlp[(4 - 0)] = "";
				hlp[(5 - 0)] = "/";
				hlp[(6 - 0)] = (("Help:" + '\r') + '\n');
				hlp[(7 - 0)] = "Shows this screen.";
				hlp[(8 - 0)] = "/";
				hlp[(9 - 0)] = (("Register:" + '\r') + '\n');
				hlp[(10 - 0)] = "Allows you to register the program. The unregistered version works for 14 days.  The registered version works forever. ";
				hlp[(11 - 0)] = "";
				hlp[(12 - 0)] = "/";
				hlp[(13 - 0)] = (("About:" + '\r') + '\n');
				hlp[(14 - 0)] = "About the author, new versions and future applications.  Links to the Quillstone wapsite, website and email.";
				hlp[(15 - 0)] = "";
				hlp[(16 - 0)] = "/";
				hlp[(17 - 0)] = (("Send message:" + '\r') + '\n');
				hlp[(18 - 0)] = "Allows you to create a new coded message.";
				hlp[(19 - 0)] = "/";
				hlp[(20 - 0)] = (("Receive message:" + '\r') + '\n');
				hlp[(21 - 0)] = "Allows you receive and decode a message.";
				hlp[(22 - 0)] = "/";
			}
			if ((1 == display)) {
				hlp[1 - 0] = "/";
				hlp[(2 - 0)] = (("Sending a Message:" + '\r') + '\n');
				hlp[(3 - 0)] = "/";
				hlp[(4 - 0)] = (("Make sure that both you and the other person:" + '\r') + '\n');
				hlp[(5 - 0)] = (("* Have MobeCode" + '\r') + '\n');
				hlp[(6 - 0)] = (("* Use the same Port Number" + '\r') + '\n');
				hlp[(7 - 0)] = (("* Use the same Code" + '\r') + '\n');
				hlp[(8 - 0)] = "/";
				hlp[(9 - 0)] = (("How to send a Message:" + '\r') + '\n');
				hlp[(10 - 0)] = "/";
				hlp[(11 - 0)] = (("1. Select Send Message" + '\r') + '\n');
				hlp[(12 - 0)] = (("2. Enter your message" + '\r') + '\n');
				hlp[(13 - 0)] = (("3. Select Send from the menu" + '\r') + '\n');
				hlp[(14 - 0)] = (("4. Enter a six letter code" + '\r') + '\n');
				hlp[(15 - 0)] = (("5. Select Encode from the menu" + '\r') + '\n');
				hlp[(16 - 0)] = (("6. The coded message will appear on screen" + '\r') + '\n');
				hlp[(17 - 0)] = (("7. Select Done" + '\r') + '\n');
				hlp[(18 - 0)] = (("8. Enter the Port Number" + '\r') + '\n');
				hlp[(19 - 0)] = (("9. Enter the phone number of the other person." + '\r') + '\n');
				hlp[(20 - 0)] = "/";
				hlp[(21 - 0)] = (("If it was successful then, " + '\"') + ("Successful..." + '\"'))
						+ (" will appear on screen" + '\r') + '\n';
				hlp[(22 - 0)] = (("If it failed then, " + '\"') + ("Sorry..." + '\"'))
						+ (" will appear on screen" + '\r') + '\n';
				hlp[(23 - 0)] = "/";
			}
			if ((2 == display)) {
				hlp[1 - 0] = "/";
				hlp[(2 - 0)] = (("Receiving a Message:" + '\r') + '\n');
				hlp[(3 - 0)] = "/";
				hlp[(4 - 0)] = (("Make sure that both you and the other person:" + '\r') + '\n');
				hlp[(5 - 0)] = (("* Have MobeCode" + '\r') + '\n');
				hlp[(6 - 0)] = (("* Use the same Port Number" + '\r') + '\n');
				hlp[(7 - 0)] = (("* Use the same Code" + '\r') + '\n');
				hlp[(8 - 0)] = "/";
				hlp[(9 - 0)] = (("How to receive a Message:" + '\r') + '\n');
				hlp[(10 - 0)] = "/";
				hlp[(11 - 0)] = (("1. Press Receive Message" + '\r') + '\n');
				hlp[(12 - 0)] = (("2. Select Receive" + '\r') + '\n');
				hlp[(13 - 0)] = (("3. Enter the Port Number" + '\r') + '\n');
				hlp[(14 - 0)] = (("4. Select Start" + '\r') + '\n');
				hlp[(15 - 0)] = "5. " + '\"'
						+ "Waiting...." + '\"'
						+ " will appear on screen, until a message is received.     ";
				hlp[(16 - 0)] = "6. If a message is received, " + '\"'
						+ "Decode this message" + '\"' + " will appear on screen.";
				hlp[(17 - 0)] = (("7. Select Yes or No" + '\r') + '\n');
				hlp[(18 - 0)] = "/";
				hlp[(19 - 0)] = (("You have Received a coded message:" + '\r') + '\n');
				hlp[(20 - 0)] = "/";
				hlp[(21 - 0)] = (("1. Select enter Code" + '\r') + '\n');
				hlp[(22 - 0)] = (("2. Enter the Six letter code" + '\r') + '\n');
				hlp[(23 - 0)] = (("3. The decoded message will appear on screen" + '\r') + '\n');
				hlp[(24 - 0)] = (("4. Select Done" + '\r') + '\n');
				hlp[(25 - 0)] = "/";
			}
			if ((3 == display)) {
				hlp[1 - 0] = "/";
				hlp[(2 - 0)] = (("De/encoding a Message:" + '\r') + '\n');
				hlp[(3 - 0)] = "/";
				hlp[(4 - 0)] = (("1. Press Send Message" + '\r') + '\n');
				hlp[(5 - 0)] = (("2. Enter your message" + '\r') + '\n');
				hlp[(6 - 0)] = (("3. Select Send from the menu" + '\r') + '\n');
				hlp[(7 - 0)] = (("4. Enter your Six letter code" + '\r') + '\n');
				hlp[(8 - 0)] = (("5. Select De/encode from the menu" + '\r') + '\n');
				hlp[(9 - 0)] = (("6. The De/encoded message will appear on screen" + '\r') + '\n');
				hlp[(10 - 0)] = (("7. Select Done" + '\r') + '\n');
				hlp[(11 - 0)] = "/";
			}
			if ((5 == display)) {
				hlp[1 - 0] = "/";
				hlp[(2 - 0)] = (("Registration:" + '\r') + '\n');
				hlp[(3 - 0)] = "";
				// Slot 4 is not set on this page and stays "", so the render loop skips it.
				hlp[(5 - 0)] = "Enter you registration code.  If it is correct then "
						+ '\"'
						+ "Thanks for registering" + '\"'
						+ " will appear on screen. If it is incorrect then "
						+ '\"' + "Code Incorrect" + '\"' + " will appear on screen.";
				hlp[(6 - 0)] = (("Registered Version:  Use forever, and receive free updates" + '\r') + '\n');
				hlp[(7 - 0)] = (("Trial version:   Free use for 14 days, and then the Send and Recieve SMS options are disabled."
						+ '\r') + '\n');
				hlp[(8 - 0)] = "/";
			}
			if ((4 == display)) {
				hlp[1 - 0] = "/";
				hlp[(2 - 0)] = (("Problems:" + '\r') + '\n');
				hlp[(3 - 0)] = "/";
				hlp[(4 - 0)] = (("1. Some phones will not allow the sending of text messages using mobecode."
						+ '\r') + '\n');
				hlp[(5 - 0)] = (("2. Some phones will not allow the receiving of text messages using mobecode."
						+ '\r') + '\n');
				hlp[(6 - 0)] = (("3. Some phones will intercept all text messages before they reach mobecode "
						+ '\r') + '\n');
				hlp[(7 - 0)] = (("4. Mobecode may intercept other text messages" + '\r') + '\n');
				hlp[(8 - 0)] = (("5. Mobecode may not work with some phones." + '\r') + '\n');
				hlp[(9 - 0)] = "/";
				hlp[(10 - 0)] = "Solutions";
				hlp[(11 - 0)] = "/";
				hlp[(12 - 0)] = "If mobecode will send, but not receive messages, copy the text message and decode it       ";
				hlp[(13 - 0)] = "Refer to De/encoding a Message to learn how to do this.                                       ";
				hlp[(14 - 0)] = "/";
				hlp[(15 - 0)] = "If mobecode will not send, or receive messages, copy the text message and encode/decode it ";
				hlp[(16 - 0)] = "Refer to De/encoding a Message to learn how to do this.                                       ";
				hlp[(17 - 0)] = "/";
				hlp[(18 - 0)] = "If your phone intercepts text messages before they get to mobecode, copy the text message  ";
				hlp[(19 - 0)] = "and encode/decode it. Refer to De/encoding a Message to learn how to do this.                 ";
				hlp[(20 - 0)] = "/";
				hlp[(21 - 0)] = "If mobecode intercepts other text messages, then you probably should not to use it.        ";
				hlp[(22 - 0)] = (("Thanks for trying it anyway." + '\r') + '\n');
				hlp[(23 - 0)] = "/";
				hlp[(24 - 0)] = "If mobecode does not work with your phone. Sorry, but thanks for trying it anyway.         ";
				hlp[(25 - 0)] = "/";
			}
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			FW.F.setTitle("Mobecode: Help");
			// "/" entries are drawn as separator lines
			temp = 1;
			// Slots 1 to 32 are rendered: text entries as string items, "/" as the separator
			// image, and "" skipped; each slot is reset to "" so the next page starts empty.
			while (32 >= temp) {
				if (((hlp[(temp - 0)].compareTo("") != 0) & (hlp[(temp - 0)]
						.compareTo("/") != 0))) {
					msg = ((hlp[(temp - 0)] + ""));
					FW.F.append((msg + ""));
				}
				if ((hlp[(temp - 0)].compareTo("/") == 0)) {
					FW.F.append(the_line);
				}
				hlp[(temp - 0)] = "";
				temp = (temp + 1);
			}
			// New Command objects each pass, so only a choice made on the page now shown can
			// match.
			overview_cmd = new Command("Overview", Command.SCREEN, 1);
			send_msg_cmd = new Command("Sending a Message", Command.SCREEN, 2);
			receive_msg_cmd = new Command("Receiving a Message", Command.SCREEN, 3);
			de_en_msg_cmd = new Command("De/encoding a Message", Command.SCREEN, 4);
			problems_cmd = new Command("Problems & Solutions", Command.SCREEN, 5);
			registration_cmd = new Command("Registration", Command.SCREEN, 6);
			exitcmd = new Command("Back", Command.EXIT, 7);
			FW.CD.addCommand(registration_cmd);
			FW.CD.addCommand(problems_cmd);
			FW.CD.addCommand(de_en_msg_cmd);
			FW.CD.addCommand(receive_msg_cmd);
			FW.CD.addCommand(send_msg_cmd);
			FW.CD.addCommand(overview_cmd);
			FW.CD.addCommand(exitcmd);
			while (true) {
				clicked = FW.LC;
				FW.LC = null;
				if (((clicked == overview_cmd) | (clicked == send_msg_cmd)
						| (clicked == receive_msg_cmd)
						| (clicked == de_en_msg_cmd)
						| (clicked == problems_cmd)
						| (clicked == registration_cmd) | (clicked == exitcmd))) {
					break;
				}
			}
			if ((clicked == overview_cmd)) {
				display = 0;
			}
			if ((clicked == send_msg_cmd)) {
				display = 1;
			}
			if ((clicked == receive_msg_cmd)) {
				display = 2;
			}
			if ((clicked == de_en_msg_cmd)) {
				display = 3;
			}
			if ((clicked == problems_cmd)) {
				display = 4;
			}
			if ((clicked == registration_cmd)) {
				display = 5;
			}
			if ((clicked == exitcmd)) {
				break;
			}
		}
		// Leaves clicked set to backcmd for the caller.
		clicked = backcmd;
	}

	/**
	 * Shows the about text through the same hlp rendering as help, then waits for Back.
	 */
	public static void about() throws Exception {
		String msg = new String();
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		FW.F.setTitle("Mobecode: About");
		exitcmd = new Command("Back", Command.BACK, 5);
		FW.CD.addCommand(exitcmd);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		hlp[1 - 0] = "/";
		hlp[(2 - 0)] = (("About:" + '\r') + '\n');
		hlp[(3 - 0)] = "Thanks for trying Mobecode 1.0. This program was produced by Quillstone software - polishing your mind. ";
		hlp[(5 - 0)] = "All content and intellectual property (c) Quillstone 2006. We pride ourselves on the quality of our products. ";
		hlp[(6 - 0)] = "If something goes wrong send us an email and we will fix it. More versions coming soon.";
		hlp[(7 - 0)] = (("Keep your eyes open for more products. " + '\r') + '\n');
		hlp[(8 - 0)] = (("Most importantly have fun." + '\r') + '\n');
		hlp[(9 - 0)] = (("Cheers," + '\r') + '\n');
		hlp[(10 - 0)] = (("Sam" + '\r') + '\n');
		hlp[(11 - 0)] = "/";
		hlp[(12 - 0)] = (("Website: quillstone.example" + '\r') + '\n');
		hlp[(13 - 0)] = "/";
		hlp[(14 - 0)] = (("WapSite: wap.quillstone.example" + '\r') + '\n');
		hlp[(15 - 0)] = "/";
		hlp[(16 - 0)] = (("Email: contact@quillstone.example" + '\r') + '\n');
		hlp[(17 - 0)] = "/";
		hlp[(18 - 0)] = (("PS:  We also have free Wallpapers and ringtones."
				+ '\r') + '\n');
		hlp[(19 - 0)] = "/";
		// Renders and clears slots 1 to 21; slot 4 is never set here, so it stays "" and is
		// skipped.
		for (int a2 = 1; 21 >= a2; a2++) {
			if (((hlp[(a2 - 0)].compareTo("") != 0) & (hlp[(a2 - 0)]
					.compareTo("/") != 0))) {
				msg = ((hlp[(a2 - 0)] + ""));
				FW.F.append((msg + ""));
			}
			if ((hlp[(a2 - 0)].compareTo("/") == 0)) {
				FW.F.append(the_line);
			}
			hlp[(a2 - 0)] = "";
		}
		while (true) {
			clicked = FW.LC;
			FW.LC = null;
			// Returns once FW.LC matches exitcmd or the helpcmd field.
			if (((clicked == helpcmd) | (clicked == exitcmd))) {
				break;
			}
		}
		FW.CD.removeCommand(exitcmd);
		clicked = nullcmd;
	}

	public static void register_it() throws Exception {
	}

	/**
	 * Message entry: a TextBox seeded from quote, left through the code command with non-empty
	 * text (next stays 3) or through Back (next becomes 1).
	 */
	public static void enter_msg() throws Exception {
		String cmd_msg = new String();
		cmd_msg = new String("Code");
		while (true) {
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			FW.TB = new TextBox("Mobecode: Send Message",
					quote, 200, TextField.ANY);
			Display.getDisplay(FW.fw).setCurrent(FW.TB);
			FW.CD = FW.TB;
			FW.TB.setCommandListener(FW.fw);
			// The command reads "Decode" instead of "Code" when message_received is nonzero.
			if ((0 != message_received)) {
				cmd_msg = new String("Decode");
			}
			sendit = new Command(cmd_msg, Command.SCREEN, 1);
			encryptit = new Command("Back", Command.BACK, 1);
			FW.CD.addCommand(sendit);
			FW.CD.addCommand(encryptit);
			// Default follow-on screen is code entry; Back below changes it to the main menu.
			next = 3;
			while (true) {
				clicked = FW.LC;
				FW.LC = null;
				if (((clicked == sendit) | (clicked == encryptit))) {
					break;
				}
			}
			if ((clicked == encryptit)) {
				next = 1;
			}
			// quote is taken from the TextBox on either command, so the text survives a return to
			// this screen.
			quote = new String(FW.TB.getString());
			if (((clicked == sendit) & (quote.length() == 0))) {
				FW.A = new Alert(
						"Mobecode: Send Message",
						(("Oops, you haven" + '\'') + "t entered anything."),
						main_icon,
						AlertType.ERROR);
				Display.getDisplay(FW.fw)
						.setCurrent(FW.A);
				FW.CD = FW.A;
				FW.A.setCommandListener(FW.fw);
				okcmd = new Command("Ok", Command.SCREEN, 1);
				clicked = nullcmd;
				FW.CD.addCommand(okcmd);
				while (true) {
					Thread.sleep(30);
					clicked = FW.LC;
					FW.LC = null;
					if ((clicked == okcmd)) {
						break;
					}
				}
				FW.CD.removeCommand(okcmd);
				clicked = nullcmd;
			}
			// Empty text on the code command shows the alert and loops; only non-empty text or
			// Back leaves.
			if (((clicked == sendit) & (quote.length() > 0) | (clicked == encryptit))) {
				break;
			}
		}
	}

	/**
	 * Receive screen: the first press of Receive runs receive_message, and once a message is held
	 * the same command, relabelled Code, moves on to code entry.
	 */
	public static void receiving_msg() throws Exception {
		int q = 0;
		String cmd_msg = new String();
		cmd_msg = new String("Receive");
		q = received_message;
		while (true) {
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			FW.TB = new TextBox("Mobecode: Receive Message",
					quote_receive, 200, TextField.ANY);
			Display.getDisplay(FW.fw).setCurrent(FW.TB);
			FW.CD = FW.TB;
			FW.TB.setCommandListener(FW.fw);
			// q mirrors received_message, so the label switches to "Code" after a message has been
			// accepted.
			if ((0 != q)) {
				cmd_msg = new String("Code");
			}
			receive_msg = new Command(cmd_msg, Command.SCREEN, 1);
			encryptit = new Command("Back", Command.BACK, 1);
			FW.CD.addCommand(encryptit);
			FW.CD.addCommand(receive_msg);
			next = 3;
			while (true) {
				clicked = FW.LC;
				FW.LC = null;
				if (((clicked == sendit) | (clicked == encryptit) | (clicked == receive_msg))) {
					break;
				}
			}
			if ((clicked == encryptit)) {
				next = 1;
			}
			quote = new String(FW.TB.getString());
			// After receive_message the received text moves from quote to quote_receive, and q and
			// receive_msg_selected take the accepted flag.
			if (((clicked == receive_msg) & (q == 0))) {
				receive_message();
				quote_receive = new String(quote);
				quote = new String("");
				q = received_message;
				receive_msg_selected = received_message;
			}
			if (((clicked == sendit) & (quote_receive.length() == 0))) {
				FW.A = new Alert(
						"Mobecode: Receive Message",
						(("Oops, you haven" + '\'') + "t received anything."),
						main_icon,
						AlertType.ERROR);
				Display.getDisplay(FW.fw)
						.setCurrent(FW.A);
				FW.CD = FW.A;
				FW.A.setCommandListener(FW.fw);
				okcmd = new Command("Ok", Command.SCREEN, 1);
				clicked = nullcmd;
				FW.CD.addCommand(okcmd);
				while (true) {
					Thread.sleep(30);
					clicked = FW.LC;
					FW.LC = null;
					if ((clicked == okcmd)) {
						break;
					}
				}
				FW.CD.removeCommand(okcmd);
				clicked = nullcmd;
			}
			// Leaves on Code once a message is held, on Back, or on the sendit command with
			// received text; otherwise the TextBox is rebuilt.
			if (((clicked == receive_msg) & (q != 0) | (clicked == sendit)
					& (quote_receive.length() > 0) | (clicked == encryptit))) {
				break;
			}
		}
		// decrypt works on quote, so the received text is copied back into it.
		quote = new String(quote_receive);
	}

	/**
	 * Code entry: requires exactly six characters, folds them with decode_key into the_code, and
	 * sets next to 4 for Decode, 7 for Encode, or 2 or 8 for Back.
	 */
	public static void enter_key() throws Exception {
		next = 4;
		while (true) {
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			textfield_id = FS.Lj(
					"Enter 6 character code:", displayed_code,
					6, TextField.ANY);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			FW.F.setTitle("Mobecode: Code");
			encryptit = new Command("Back", Command.BACK, 1);
			// Encode is offered only while composing, that is while no received message is held.
			if ((0 == received_message)) {
				encodecmd = new Command("Encode", Command.SCREEN, 1);
			}
			decodecmd = new Command("Decode", Command.SCREEN, 2);
			FW.CD.addCommand(encryptit);
			if ((0 == received_message)) {
				FW.CD.addCommand(encodecmd);
			}
			FW.CD.addCommand(decodecmd);
			while (true) {
				clicked = FW.LC;
				FW.LC = null;
				if (((clicked == decodecmd) | (clicked == encodecmd) | (clicked == encryptit))) {
					break;
				}
			}
			// Back returns to message entry (2) when composing, or to the receive screen (8) after
			// a message was received.
			if (((clicked == encryptit) & (0 == receive_msg_selected))) {
				next = 2;
			}
			if (((clicked == encryptit) & (0 != receive_msg_selected))) {
				next = 8;
			}
			FW.CD.removeCommand(sendit);
			displayed_code = new String(FS.ja(textfield_id));
			the_code = new String(FS.ja(textfield_id));
			// Any length but six shows an alert unless Back was chosen; displayed_code keeps the
			// raw text to refill the field next time.
			if (((displayed_code.length() != 6) & (clicked != encryptit))) {
				FW.A = new Alert("Mobecode: Code",
						"The code must be 6 characters", main_icon,
						AlertType.ERROR);
				Display.getDisplay(FW.fw)
						.setCurrent(FW.A);
				FW.CD = FW.A;
				FW.A.setCommandListener(FW.fw);
				okcmd = new Command("Ok", Command.SCREEN, 1);
				clicked = nullcmd;
				FW.CD.addCommand(okcmd);
				while (true) {
					Thread.sleep(30);
					clicked = FW.LC;
					FW.LC = null;
					if ((clicked == okcmd)) {
						break;
					}
				}
				FW.CD.removeCommand(okcmd);
				clicked = nullcmd;
			}
			if (((clicked == encryptit) | (the_code.length() == 6))) {
				break;
			}
		}
		// Turns the typed characters into shift values from 1 to 10; "ABCDEF" becomes 6, 7, 8, 9,
		// 10, 1.
		the_code = new String(decode_key(the_code));
		// Decode keeps next at 4 (decrypt then finish_it) and Encode sets 7 (encrypt_it then
		// finish_it); Back keeps the value set above.
		if ((clicked == decodecmd)) {
			next = 4;
		}
		if ((clicked == encodecmd)) {
			next = 7;
		}
	}

	// Shifts each character of the message back by the matching code character.
	public static void decrypt() throws Exception {
		String msg = new String();
		int[] code = new int[7];
		int[] key = new int[7];
		temp = 1;
		// Copies the code's character values into code[], then key[]; both arrays hold 7 entries.
		while (the_code.length() >= temp) {
			char_code = S.gc(the_code, (temp - 1));
			code[(temp - 1)] = char_code;
			temp = (temp + 1);
		}
		temp = 2;
		int end = the_code.length();
		for (int a = 1; end >= a; a++) {
			key[(a - 1)] = code[(a - 1)];
			msg = (msg + key[(a - 1)]);
			msg = (msg + ' ');
			msg = new String(msg);
		}
		int find = 1;
		encoded = new String("");
		temp = 1;
		// Subtracts the shift for each position into encoded: with shifts 6, 7, ..., "np" (110,
		// 112) becomes "hi" (104, 105).
		while (quote.length() >= temp) {
			char_code = S.gc(quote, (temp - 1));
			encode = (char_code - key[(find - 1)]);
			char_code = encode;
			encoded = (encoded + ((char) char_code));
			encoded = new String(encoded);
			// find cycles 1, 2, ..., the code length and back to 1, so the shifts repeat along the
			// message.
			if ((find == the_code.length())) {
				find = 0;
			}
			find = (find + 1);
			temp = (temp + 1);
		}
	}

	// Shifts each character of the message forward by the matching code character.
	public static void encrypt_it() throws Exception {
		String msg = new String();
		int[] code = new int[7];
		int[] key = new int[7];
		temp = 1;
		while (the_code.length() >= temp) {
			char_code = S.gc(the_code, (temp - 1));
			code[(temp - 1)] = char_code;
			temp = (temp + 1);
		}
		temp = 2;
		int end = the_code.length();
		for (int a = 1; end >= a; a++) {
			key[(a - 1)] = code[(a - 1)];
			msg = (msg + key[(a - 1)]);
			msg = (msg + ' ');
			msg = new String(msg);
		}
		int find = 1;
		encoded = new String("");
		temp = 1;
		// Adds the shift for each position: with shifts 6, 7, ..., "hi" (104, 105) becomes "np"
		// (110, 112); find wraps as in decrypt.
		while (quote.length() >= temp) {
			char_code = S.gc(quote, (temp - 1));
			encode = (char_code + key[(find - 1)]);
			char_code = encode;
			encoded = (encoded + ((char) char_code));
			encoded = new String(encoded);
			if ((find == the_code.length())) {
				find = 0;
			}
			find = (find + 1);
			temp = (temp + 1);
		}
	}

	/**
	 * Send screen: asks for port and phone number, sends encoded through Lib_sms, reports the
	 * result, then returns to the main menu (next 1) or on Back to finish_it (next 5).
	 */
	public static void send_it() throws Exception {
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		next = 1;
		while (true) {
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			FW.CD = FW.F;
			FW.F.setTitle("Mobecode: Send");
			portnumber = new String("50000");
			get_portnumber = FS.Lj("Enter Port Number:",
					portnumber, 5, TextField.NUMERIC);
			comment = FW.F.append((("Both the receiver, and sender must use the same Port Number."
					+ (char) 10) + (char) 13));
			textfield_id2 = FS.Lj("Phone No.", ph_number, 20,
					TextField.PHONENUMBER);
			sendit = new Command("Send", Command.SCREEN, 1);
			encryptit = new Command("Back", Command.BACK, 2);
			FW.CD.addCommand(sendit);
			FW.CD.addCommand(encryptit);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			while (true) {
				clicked = FW.LC;
				FW.LC = null;
				if (((clicked == sendit) | (clicked == encryptit))) {
					break;
				}
			}
			port = new String(FS.ja(get_portnumber));
			// A port is accepted only when S.parseInt gives 0 to 65534; otherwise an alert is
			// shown and the form is rebuilt.
			if ((((port.compareTo("") == 0) | (S.parseInt(port) > 65534)) | (S
					.parseInt(port) < 0))) {
				FW.A = new Alert("Mobecode: Send",
						"Sorry, the Port Number is invalid", main_icon,
						AlertType.ERROR);
				Display.getDisplay(FW.fw)
						.setCurrent(FW.A);
				FW.CD = FW.A;
				FW.A.setCommandListener(FW.fw);
				okcmd = new Command("Ok", Command.SCREEN, 1);
				clicked = nullcmd;
				FW.CD.addCommand(okcmd);
				while (true) {
					Thread.sleep(30);
					clicked = FW.LC;
					FW.LC = null;
					if ((clicked == okcmd)) {
						break;
					}
				}
				FW.CD.removeCommand(okcmd);
				clicked = nullcmd;
			}
			// With & binding tighter than |, this goes on for Back, or for Send with a valid port.
			if ((((clicked == encryptit) | (clicked == sendit)
					& (port.compareTo("") != 0) & (S.parseInt(port) < 65535)))) {
				// Back leads to next 5, which reruns finish_it on the same encoded text.
				if ((clicked == encryptit)) {
					next = 5;
				}
				ph_number = new String(FS.ja(textfield_id2));
				// A missing number after Send shows an alert and sets clicked to nullcmd, so the
				// test below fails and the form is rebuilt.
				if (((ph_number.length() == 0) & (clicked != encryptit))) {
					FW.A = new Alert(
							"Mobecode: Phone number",
							(("You haven" + '\'') + "t entered a phone number."),
							main_icon,
							AlertType.ERROR);
					Display.getDisplay(FW.fw).setCurrent(FW.A);
					FW.CD = FW.A;
					FW.A.setCommandListener(FW.fw);
					okcmd = new Command("Ok", Command.SCREEN, 1);
					clicked = nullcmd;
					FW.CD.addCommand(okcmd);
					while (true) {
						Thread.sleep(30);
						clicked = FW.LC;
						FW.LC = null;
						if ((clicked == okcmd)) {
							break;
						}
					}
					FW.CD.removeCommand(okcmd);
					clicked = nullcmd;
				}
				if (((clicked == sendit) | (ph_number.length() > 0) | (clicked == encryptit))) {
					if ((5 != next)) {
						final_string = new String((((("sms://+" + ph_number) + ':') + port)));
						// failed starts at -1 and becomes 0 only when Lib_sms.send returns
						// nonzero, which selects the success alert below.
						failed = -1;
						if ((0 != Lib_sms.send(final_string, encoded))) {
							failed = 0;
						}
						Thread.sleep(100);
						if ((0 != failed)) {
							FW.A = new Alert("Mobecode: Send",
									(("Sorry, I can" + '\'') + "t send a message :("),
									main_icon,
									AlertType.ERROR);
							Display.getDisplay(FW.fw)
									.setCurrent(FW.A);
							FW.CD = FW.A;
							FW.A.setCommandListener(FW.fw);
							okcmd = new Command("Ok", Command.SCREEN, 1);
							clicked = nullcmd;
							FW.CD.addCommand(okcmd);
							while (true) {
								Thread.sleep(30);
								clicked = FW.LC;
								FW.LC = null;
								if ((clicked == okcmd)) {
									break;
								}
							}
							FW.CD.removeCommand(okcmd);
							clicked = nullcmd;
						} else {
							FW.A = new Alert(
									"Mobecode: Send", "Message Sent Successfully:)",
									main_icon,
									AlertType.CONFIRMATION);
							Display.getDisplay(FW.fw)
									.setCurrent(FW.A);
							FW.CD = FW.A;
							FW.A.setCommandListener(FW.fw);
							okcmd = new Command("Ok", Command.SCREEN, 1);
							clicked = nullcmd;
							FW.CD.addCommand(okcmd);
							while (true) {
								Thread.sleep(30);
								clicked = FW.LC;
								FW.LC = null;
								if ((clicked == okcmd)) {
									break;
								}
							}
							FW.CD.removeCommand(okcmd);
							clicked = nullcmd;
						}
					}
					FW.CD.removeCommand(sendit);
					FW.CD.removeCommand(encryptit);
					break;
				}
			}
		}
	}

	/**
	 * Shows encoded in an editable TextBox, titled as decoded when has_been_decrypted is -1, and
	 * sets next: 6 to send, 3 on Back, or 1 on Done after decryption.
	 */
	public static void finish_it() throws Exception {
		String cmd_msg = new String();
		cmd_msg = new String("Coded message");
		if ((-1 == has_been_decrypted)) {
			cmd_msg = new String("Decoded message");
		}
		next = 6;
		FW.TB = new TextBox(("Mobecode: " + cmd_msg), encoded, 200, TextField.ANY);
		Display.getDisplay(FW.fw).setCurrent(FW.TB);
		FW.CD = FW.TB;
		FW.TB.setCommandListener(FW.fw);
		sendit = new Command("Done", Command.SCREEN, 1);
		encryptit = new Command("Back", Command.BACK, 1);
		FW.CD.addCommand(sendit);
		FW.CD.addCommand(encryptit);
		while (true) {
			clicked = FW.LC;
			FW.LC = null;
			if (((clicked == sendit) | (clicked == encryptit))) {
				break;
			}
		}
		if ((clicked == encryptit)) {
			next = 3;
		}
		// Decoded text is not sent: Done returns to the main menu and clears the decrypted flag.
		if (((clicked == sendit) & (-1 == has_been_decrypted))) {
			next = 1;
			has_been_decrypted = 0;
		}
	}

	/**
	 * Replaces the 1x1 placeholder images made in runApp with images loaded from the app
	 * resources.
	 */
	public static void load_images() throws Exception {
		the_line = Image.createImage("/seperate.png");
		the_logo = Image.createImage("/title1.png");
		main_icon = Image.createImage("/icon3.png");
		icon2 = Image.createImage("/icon3.png");
	}

	/**
	 * Main menu: rebuilt on each pass until Exit, or Send or Receive while use is allowed; About,
	 * Help and Register run in place and the menu then comes back.
	 */
	public static void mainscreen() throws Exception {
		int width = 0, height = 0, color = 0;
		Display.getDisplay(FW.fw).setCurrent(canvas);
		FW.CD = canvas;
		next = 2;
		width = screenImage.getWidth();
		height = screenImage.getHeight();
		color = 0;
		if (Display.getDisplay(FW.fw).isColor()) {
			color = -1;
		}
		while (true) {
			clicked = nullcmd;
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			// next is reset to 2 on each pass, so choosing Send leaves with enter_msg as the
			// following screen.
			next = 2;
			temp = FW.F.append(the_logo);
			FW.F.setTitle("Mobecode");
			sendit = new Command("Send Message", Command.SCREEN, 1);
			receivecmd = new Command("Receive Message", Command.SCREEN, 2);
			encryptit = new Command("Help", Command.SCREEN, 3);
			register = new Command("Register", Command.SCREEN, 4);
			aboutcmd = new Command("About", Command.SCREEN, 5);
			exitcmd = new Command("Exit", Command.EXIT, 3);
			FW.CD.addCommand(sendit);
			FW.CD.addCommand(receivecmd);
			FW.CD.addCommand(register);
			FW.CD.addCommand(encryptit);
			FW.CD.addCommand(aboutcmd);
			FW.CD.addCommand(exitcmd);
			while (true) {
				clicked = FW.LC;
				FW.LC = null;
				if (((clicked == receivecmd) | (clicked == aboutcmd)
						| (clicked == exitcmd) | (clicked == sendit)
						| (clicked == encryptit) | (clicked == register))) {
					break;
				}
			}
			if ((clicked == aboutcmd)) {
				next = 1;
				about();
			}
			if ((clicked == encryptit)) {
				next = 1;
				help();
			}
			if ((clicked == receivecmd)) {
				next = 8;
			}
			if ((clicked == register)) {
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				the_registration();
			}
			if ((clicked == exitcmd)) {
				next = 99;
			}
			// Sending and receiving need a registered copy or a running trial
			if ((((next == 99) | ((clicked == sendit) | (clicked == receivecmd))
					& ((am_i_registered() | ~trial_expired()) != 0)))) {
				// Reached on Exit, or on Send or Receive when (am_i_registered() |
				// ~trial_expired()) is nonzero: -1 when registered, and ~0 = -1 while the trial
				// runs; the non-short-circuit operators make both checks read the store on every
				// menu choice.
				;
				break;
			}
		}
	}

	/**
	 * Shows the form held in FW.F with a loading title while setup continues.
	 */
	public static void loading_mobecode() throws Exception {
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		FW.F.setTitle("Mobecode: Loading");
	}

	public static int[] months;

	/**
	 * Sets every shared field to a start value, loads registration, the character table and
	 * images, then runs the screen state machine until next is 99.
	 */
	public static void runApp() throws Exception {
		RNG = new Random();
		helpIndex = new int[25];
		keyCode = 0;
		keyPressedCode = 0;
		// Command fields get non-null placeholder objects, so a null FW.LC never equals a command
		// before a screen replaces the placeholder with its real one.
		sendit = new Command(new String(), 1, 1);
		encryptit = new Command(new String(), 1, 1);
		okcmd = new Command(new String(), 1, 1);
		temp = 0;
		textfield_id = 0;
		textfield_id2 = 0;
		textid = 0;
		encode = 0;
		registered = 0;
		char_code = 0;
		next = 0;
		first_day = 0;
		// 257 entries, indices 0 to 256, filled by set_character.
		characters = new int[257];
		failed = 0;
		evaluation_ends = 0;
		has_been_decrypted = 0;
		receive_msg_selected = 0;
		quote = new String();
		ph_number = new String();
		final_string = new String();
		ticker_text = new String();
		encoded = new String();
		the_code = new String();
		displayed_code = new String();
		send = 0;
		encrypt = 0;
		exit = 0;
		key = 0;
		play = new Command(new String(), 1, 1);
		clicked = new Command(new String(), 1, 1);
		register = new Command(new String(), 1, 1);
		exitcmd = new Command(new String(), 1, 1);
		helpcmd = new Command(new String(), 1, 1);
		nullcmd = new Command(new String(), 1, 1);
		aboutcmd = new Command(new String(), 1, 1);
		encodecmd = new Command(new String(), 1, 1);
		decodecmd = new Command(new String(), 1, 1);
		overview_cmd = new Command(new String(), 1, 1);
		send_msg_cmd = new Command(new String(), 1, 1);
		receive_msg_cmd = new Command(new String(), 1, 1);
		de_en_msg_cmd = new Command(new String(), 1, 1);
		problems_cmd = new Command(new String(), 1, 1);
		registration_cmd = new Command(new String(), 1, 1);
		the_line = Image.createImage(1, 1);
		main_icon = Image.createImage(1, 1);
		icon2 = Image.createImage(1, 1);
		the_logo = Image.createImage(1, 1);
		port = new String();
		lastmsg = new String();
		portnumber = new String();
		quote_receive = new String();
		get_portnumber = 0;
		comment = 0;
		temp2 = 0;
		temp3 = 0;
		last_day = 0;
		lastkey = new Command(new String(), 1, 1);
		backcmd = new Command(new String(), 1, 1);
		acceptcmd = new Command(new String(), 1, 1);
		rejectcmd = new Command(new String(), 1, 1);
		receive_msg = new Command(new String(), 1, 1);
		nextcmd = new Command(new String(), 1, 1);
		receivecmd = new Command(new String(), 1, 1);
		received_message = 0;
		message_received = 0;
		hlp = new String[34];
		helpIndex[0] = 0;
		// Puts an empty string in each of the 34 slots, because help and about call compareTo on
		// slots they never assign.
		do {
			hlp[helpIndex[0]] = new String();
			helpIndex[0]++;
		} while (helpIndex[0] <= 33);
		months = new int[12];
		// Order matters: registration and the character table must be loaded before the main menu
		// checks the trial or a code is folded.
		loading_mobecode();
		get_registration();
		set_character();
		load_images();
		quote = new String("");
		next = 1;
		// Screen state machine driven by "next"
		while (true) {
			// The blocks run in the order 1, 2, 8, 3, 4, 7, 5, 6, 99 within one pass, so a block
			// that sets next to a later code carries on in the same pass: 4 falls into 5, and
			// finish_it's 6 falls into send_it.
			if ((next == 1)) {
				// Returning to the menu clears every message and received-state field.
				message_received = 0;
				received_message = 0;
				receive_msg_selected = 0;
				quote = new String("");
				quote_receive = new String("");
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				mainscreen();
			}
			if ((next == 2)) {
				enter_msg();
			}
			if ((next == 8)) {
				receiving_msg();
			}
			if ((next == 3)) {
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				enter_key();
			}
			if ((next == 4)) {
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				// next is set before decrypt so that the finish_it block below runs in this same
				// pass.
				next = 5;
				decrypt();
				// After a received message is decoded, its coded text is dropped from quote.
				if ((0 != receive_msg_selected)) {
					quote = new String("");
				}
				has_been_decrypted = -1;
			}
			if ((next == 7)) {
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				next = 6;
				encrypt_it();
				finish_it();
			}
			if ((next == 5)) {
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				next = 6;
				finish_it();
			}
			if ((next == 6)) {
				FW.F = new Form(new String());
				FW.F.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				FW.CD = FW.F;
				send_it();
			}
			if ((next == 99)) {
				break;
			}
		}
		FW.fw.destroyApp(true);
	}

	/**
	 * Commands reused by several screens; runApp's loop tests which screen follows through next,
	 * not these.
	 */
	public static Command sendit, encryptit;

	public static int temp;

	public static int textfield_id;

	public static int textfield_id2;

	public static int textid;

	public static int encode;

	/**
	 * 99 once registered, otherwise the flag read from record 1.
	 */
	public static int registered;

	public static int char_code;

	/**
	 * Screen code for runApp's loop: 1 main menu, 2 message entry, 8 receive, 3 code entry, 4
	 * decrypt, 7 encrypt, 5 show result, 6 send, 99 exit.
	 */
	public static int next;

	public static int[] characters;

	public static int failed;

	public static int evaluation_ends;

	/**
	 * -1 after decrypt has run, reset to 0 when finish_it returns to the menu.
	 */
	public static int has_been_decrypted;

	/**
	 * Nonzero when the current message came from receive_message; enter_key uses it to route Back
	 * and the decrypt block to clear quote.
	 */
	public static int receive_msg_selected;

	/**
	 * Plain text being composed, or the received text to decode; input to encrypt_it and decrypt.
	 */
	public static String quote;

	public static String ph_number, final_string;

	public static String ticker_text;

	/**
	 * Output of encrypt_it or decrypt, shown by finish_it and sent by send_it.
	 */
	public static String encoded;

	/**
	 * the_code holds the shift characters from decode_key; displayed_code keeps the six characters
	 * as typed.
	 */
	public static String the_code, displayed_code;

	public static int send;

	public static int encrypt;

	public static int exit;

	public static int key;

	public static Command play, clicked, register, exitcmd, helpcmd,
			nullcmd, encodecmd, decodecmd, aboutcmd,
			overview_cmd, send_msg_cmd, receive_msg_cmd, de_en_msg_cmd,
			problems_cmd, registration_cmd, okcmd, backcmd, acceptcmd,
			rejectcmd,
			receive_msg, nextcmd, lastkey, receivecmd;

	public static Image the_line, the_logo, main_icon, icon2;

	public static String port, lastmsg;

	/**
	 * received_message is -1 after a message is accepted in receive_message and reset to 0 on the
	 * main menu.
	 */
	public static int comment, temp2, temp3, received_message,
			message_received;

	public static String portnumber, quote_receive;

	public static int get_portnumber, last_day;

}
