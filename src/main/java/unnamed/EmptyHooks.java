/*
 * Holds one static method that takes no arguments and returns at once.
 */
package unnamed;

public final class EmptyHooks {
    public static void doNothing() {
    }
}
