package unnamed;

/**
 * The monotonic clock that timings are measured with.
 */
public final class wb5 {
    private wb5() {
    }

    /** Current monotonic time in nanoseconds. */
    public static long a() {
        return System.nanoTime();
    }
}
