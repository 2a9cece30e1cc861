package demo;

/** Java stored procedure GREET (IN NAME VARCHAR(20), OUT GREETING VARCHAR(40)), PARAMETER STYLE JAVA. */
public class Greeter {
	public static void greet(String name, String[] greeting) {
		greeting[0] = "Hello, " + name + "!";
	}
}
