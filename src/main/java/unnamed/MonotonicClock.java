package unnamed;

/**
 * The monotonic clock that timings are measured with.
 */
public final class MonotonicClock {
    private MonotonicClock() {
    }

    /** Current monotonic time in nanoseconds. */
    public static long nanoTime() {
        return System.nanoTime();
    }
}
