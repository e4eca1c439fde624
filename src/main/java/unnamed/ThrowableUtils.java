package unnamed;

/**
 * Finds what a crash comes down to: the last cause of a throwable's cause chain.
 */
public final class ThrowableUtils {
    private ThrowableUtils() {
    }

    /** The root cause; the throwable itself when it has no cause. A chain that loops stops after 100 links. */
    public static Throwable unwrap(Throwable throwable) {
        Throwable cause = throwable;
        for (int level = 0; level < 100 && cause.getCause() != null; level++) {
            cause = cause.getCause();
        }
        return cause;
    }
}
