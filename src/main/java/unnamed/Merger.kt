package unnamed

/**
 * Merges two int values into one with the given function.
 */
open class Merger(private val merger: (Int, Int) -> Int) {
    fun merge(first: Int, second: Int): Int = merger(first, second)
}
