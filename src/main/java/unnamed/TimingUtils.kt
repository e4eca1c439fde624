package unnamed

/** Executes the given function [code] and returns its duration in milliseconds. */
public fun measureTimeMillis(code: () -> Unit): Double = measureTimed(code).second

/** Executes the given function [code] and returns its result along with its duration in milliseconds. */
public fun <T> measureTimedValue(code: () -> T): Pair<T, Double> {
    val (result, millis) = measureTimed(code)
    return Pair(result, millis)
}

/** Executes the given function [code] and returns its result along with its duration in milliseconds. */
public fun <T> measureTimed(code: () -> T): Pair<T, Double> {
    // If code throws, the exception propagates and no duration is returned.
    val start = MonotonicClock.nanoTime()
    val result = code()
    val end = MonotonicClock.nanoTime()
    // Divides the tick difference by 1e6. Example: 2,500,000 ticks gives 2.5.
    return Pair(result, (end - start) / 1E06)
}
