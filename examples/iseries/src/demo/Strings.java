package demo;

/** Java stored procedure REVERSE_TEXT (IN TEXT VARCHAR(100), OUT REVERSED VARCHAR(100)), PARAMETER STYLE JAVA. */
public class Strings {
	public static void reverse(String text, String[] reversed) {
		reversed[0] = text == null ? null : new StringBuilder(text).reverse().toString();
	}
}
