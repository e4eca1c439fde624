package unnamed;

/**
 * The runtime's own checks of its invariants: a broken one fails at once.
 */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static void require(boolean value) {
        if (!value) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }
}
