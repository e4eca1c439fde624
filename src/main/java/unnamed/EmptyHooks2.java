/*
 * Holds a single static method that does nothing.
 */
package unnamed;

public final class EmptyHooks2 {
    public static void noOp() {
    }
}
