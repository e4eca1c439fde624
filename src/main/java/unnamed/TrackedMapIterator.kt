package unnamed

/**
 * Walks a TrackedMap's entries one step ahead: after advance, current is the entry to hand out
 * and the next one is already taken from the iterator. expectedModification is the map's count
 * of changes when the walk began.
 */
abstract class TrackedMapIterator<K, V>(val map: TrackedMap<K, V>, val iterator: Iterator<Map.Entry<K, V>>) {
    val expectedModification = map.modification
    var current: Map.Entry<K, V>? = null
    var next: Map.Entry<K, V>? = null

    init {
        advance()
    }

    fun hasNext(): Boolean = next != null

    fun advance() {
        current = next
        next = if (iterator.hasNext()) iterator.next() else null
    }
}
