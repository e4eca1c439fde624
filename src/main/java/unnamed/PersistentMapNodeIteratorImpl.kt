package unnamed

import java.util.AbstractMap

/**
 * Walks one trie node's buffer by index: first the entries (the first dataSize slots, two a
 * entry), then the child nodes.
 */
class PersistentMapNodeIteratorImpl<K, V> {
    var buffer: Array<Any?> = emptyArray()
    var dataSize = 0
    var index = 0

    fun reset(buffer: Array<Any?>, dataSize: Int) {
        this.buffer = buffer
        this.dataSize = dataSize
        this.index = 0
    }

    fun hasNextKey(): Boolean = index < dataSize

    @Suppress("UNCHECKED_CAST")
    fun next(): Map.Entry<K, V> {
        val entry = AbstractMap.SimpleImmutableEntry(buffer[index] as K, buffer[index + 1] as V)
        index += 2
        return entry
    }

    fun hasNextNode(): Boolean = index >= dataSize && index < buffer.size

    /** The child node at the index, which moves on to the next child. */
    @Suppress("UNCHECKED_CAST")
    fun nextNode(): PersistentHashMapNode<K, V> = buffer[index++] as PersistentHashMapNode<K, V>
}
