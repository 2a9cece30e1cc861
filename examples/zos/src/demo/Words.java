package demo;

/** Java stored procedure WORD_COUNT (IN TEXT VARCHAR(200), OUT WORDS INTEGER), PARAMETER STYLE JAVA. */
public class Words {
	public static void count(String text, int[] words) {
		String t = text == null ? "" : text.trim();
		words[0] = t.isEmpty() ? 0 : t.split("\\s+").length;
	}
}
