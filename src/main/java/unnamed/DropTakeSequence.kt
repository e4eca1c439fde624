package unnamed

/**
 * A sequence that can drop its first elements without wrapping itself again.
 */
interface DropTakeSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
