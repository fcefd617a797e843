// String helpers.
public class S {
	// the character code at i, 0 past the end
	public static int gc(String str, int i) {
		return i < str.length() ? str.charAt(i) : 0;
	}

	// the number, 0 for text that is not one
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
