package unnamed

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.sequences.SequenceScope

public fun <T> sequenceIterator(block: suspend SequenceScope<T>.() -> Unit) : Iterator<T> {
    // The stdlib's iterator is both the scope and the completion. The coroutine is created but
    // does not run until the first hasNext or next.
    val iterator = iterator(block)
    return iterator
}

public fun <T> asSequence(block: suspend SequenceScope<T>.() -> Unit) : Sequence<T> {
    // Each iteration creates a new iterator, so the block runs again from its start.
    return Sequence { sequenceIterator(block) } // returns an iterator
}
