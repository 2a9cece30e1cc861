/*
 * Adds a and b into sum[0], the OUT slot; int addition wraps on overflow.
 */
package demo;

public class Calc {
	public static void add(int a, int b, int[] sum) {
		sum[0] = a + b;
	}
}
