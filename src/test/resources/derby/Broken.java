/*
 * Class demo.Broken, whose static run writes into out's first slot.
 */
package demo;

public class Broken {
	public static void run(int[] out) {
		out[0] = missing;
	}
}
