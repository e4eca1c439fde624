/*
 * A sequence that skips the first count elements of the wrapped sequence and yields the rest.
 * Skipping is lazy and happens on the first hasNext or next.
 */
package unnamed

class TakeSequence<T> constructor (
        private val sequence: Sequence<T>,
        private val count: Int
) : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    final override fun iterator(): Iterator<T> = object : Iterator<T> {
        // Counts down as elements are skipped; once it reaches 0, later calls pass straight
        // through.
        private var left = count
        private val iterator = sequence.iterator()

        /**
         * Drops first [count] values from a delegated iterator.
         */
        private fun drop() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }
    }

    override fun drop(n: Int): Sequence<T> {
        val newCount = count + n
        // For example, count 3 with drop(2) gives one wrapper of 5. If the sum overflows to a
        // negative value, as with Int.MAX_VALUE plus 1, this sequence is wrapped with n instead.
        return if (newCount < 0)
            TakeSequence(this, n)
        else
            TakeSequence(sequence, newCount)
    }
}
