/*
 * Lets a sequence be iterated only once: the first iterator call atomically takes the source, and
 * later calls throw IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class ConsumableSequence<T>(sequence: Sequence<T>) : Sequence<T> {

    private val sourceRef = AtomicReference<Sequence<T>>(sequence)

    override fun iterator(): Iterator<T> {
        return sourceRef.getAndSet(null)?.iterator() ?: error("This sequence can be consumed only once.")
    }
}
