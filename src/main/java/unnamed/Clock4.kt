package unnamed

/**
 * A source of monotonic time in nanoseconds.
 */
abstract class Clock4 {
    abstract fun nanoTime(): Long
}
