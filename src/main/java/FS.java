/*
 * Appends text fields to the shared form FW.F and reads an item's text back by its index, whether
 * the item is an editable TextField or a plain StringItem.
 */
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

// Text fields of the current Form, FW.F, by index.
public class FS {
	public static int Lj(String label, String text, int maxSize, int constraints) {
		// Returns the index the form gives the new field, which ja takes.
		return FW.F.append(new TextField(label, text, maxSize, constraints));
	}

	public static String ja(int index) {
		Item item = FW.F.get(index);
		if (item instanceof TextField) {
			return ((TextField) item).getString();
		}
		return ((StringItem) item).getText();
	}
}
