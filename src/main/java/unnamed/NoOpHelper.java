package unnamed;

/**
 * This class holds a function that does nothing.
 */
public final class NoOpHelper {
    /**
     * Returns at once, with no effect on any state.
     */
    public static void doNothing() {
    }
}
