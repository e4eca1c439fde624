package unnamed

/**
 * A sequence that maps each element of the underlying [sequence] with [transformer] and flattens
 * the iterators that [iteratorFactory] creates from the results.
 */
class TransformingSequence<T, R, E>
constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iteratorFactory: (R) -> Iterator<E>
) : Sequence<E> {
    /**
     * Each call starts a fresh pass over sequence.
     */
    override fun iterator(): Iterator<E> = object : Iterator<E> {
        val sourceIterator: Iterator<T> = sequence.iterator()
        var currentIterator: Iterator<E>? = null

        var state = 0 // 0 - not computed yet, 1 - an element is ready, 2 - done

        private fun moveToNextIterator(): Boolean {
            val subIter = currentIterator
            // Drain the current inner iterator before pulling another source element.
            if (subIter != null && subIter.hasNext()) {
                state = 1
                return true
            }

            // The current iterator has no more elements
            // Will look for more in the source iterator
            while (sourceIterator.hasNext()) {
                // If there're more source elements
                // try to transform them to another iterator
                // and return its first element, if it's non-empty
                val newIter = iteratorFactory(transformer(sourceIterator.next()))
                // Empty inner iterators are skipped, so inners [1], [], [2] yield 1 then 2.
                if (newIter.hasNext()) {
                    currentIterator = newIter
                    state = 1
                    return true
                }
            }
            // If all iterators are exhausted, we're done
            state = 2
            // Drop the finished inner iterator.
            currentIterator = null
            return false
        }

        // May pull source elements and run transformer; repeated calls do not advance while state
        // is 1.
        override fun hasNext(): Boolean =
            when (state) {
                0 -> moveToNextIterator()
                1 -> true
                else -> false
            }

        override fun next(): E {
            when (state) {
                0 -> if (!moveToNextIterator()) throw NoSuchElementException()
                2 -> throw NoSuchElementException()
            }
            // Reset so that the following call looks for the next element again
            state = 0
            // State was 1 here, so currentIterator has at least one element.
            return currentIterator!!.next()
        }
    }
}
