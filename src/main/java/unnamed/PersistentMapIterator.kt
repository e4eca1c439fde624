package unnamed

/**
 * Iterates the entries of a persistent hash trie depth first: trieNodeIterators holds one node
 * iterator a trie level, from the root at 0 down to the node being read.
 */
abstract class PersistentMapIterator<K, V, T>(
    node: PersistentHashMapNode<K, V>,
    private val trieNodeIterators: Array<PersistentMapNodeIteratorImpl<K, V>>
) : Iterator<T> {
    private var level = 0
    private var hasNext = true

    init {
        trieNodeIterators[0].reset(node.buffer, 2 * node.entryCount)
        moveToNextEntry()
    }

    /** Goes down into child nodes and back up until an entry is next, or none is left. */
    private fun moveToNextEntry() {
        while (true) {
            val current = trieNodeIterators[level]
            if (current.hasNextKey()) {
                return
            }
            if (current.hasNextNode()) {
                val child = current.nextNode()
                level++
                trieNodeIterators[level].reset(child.buffer, 2 * child.entryCount)
                continue
            }
            if (level == 0) {
                hasNext = false
                return
            }
            level--
        }
    }

    override fun hasNext(): Boolean = hasNext

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (!hasNext) throw NoSuchElementException()
        val result = trieNodeIterators[level].next() as T
        moveToNextEntry()
        return result
    }
}
