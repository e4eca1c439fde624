package unnamed

/**
 * Merges two int values into one with the given function.
 */
open class Merger(private val merger: (Int, Int) -> Int) {
}
