/*
 * An empty static method, usable as a do-nothing method reference.
 */
package unnamed;

public final class NoOp {
    public static void doNothing() {
    }
}
