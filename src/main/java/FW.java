import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

// The MIDlet: starts M's thread and hands every command clicked to it in LC.
public class FW extends MIDlet implements CommandListener {
	public static FW fw;

	public static Form F;

	public static Displayable CD;

	// the last command clicked; volatile, as M's loops poll it from their own thread
	public static volatile Command LC;

	public static Alert A;

	public static TextBox TB;

	public void startApp() {
		fw = this;
		F = new Form(new String());
		M.canvas = new M();
		M.screenImage = Image.createImage(M.canvas.getWidth(), M.canvas.getHeight());
		M.graphics = M.screenImage.getGraphics();
		new Thread(M.canvas).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	// M takes LC and clears it in two steps, so a click can fall between them:
	// hand it on again until M holds it or the screen has changed.
	public void commandAction(Command c, Displayable d) {
		LC = c;
		for (int i = 0; i < 100 && d == CD; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				return;
			}
			if (LC == null) {
				if ((M.clicked == c) | (M.lastkey == c)) {
					return;
				}
				LC = c;
			}
		}
	}
}
