package demo;

/** Java stored procedure SHOUT (IN TEXT VARCHAR(40), OUT LOUD VARCHAR(41)), PARAMETER STYLE JAVA. */
public class Shouter {
	public static void shout(String text, String[] loud) {
		loud[0] = text.toUpperCase() + "!";
	}
}
