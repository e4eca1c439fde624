/*
 * Holds one static method that takes nothing and does nothing.
 */
package unnamed;

public final class Placeholders {
	public static void doNothing() {
	}
}
