/*
 * Declares get and set accessors for a ThreadSafeHeap node and an integer index.
 */
package unnamed

interface HeapEntry {
    fun getNode(): ThreadSafeHeap<*>
    fun setNode(value: ThreadSafeHeap<*>)

    fun getIndex(): Int
    fun setIndex(value: Int)
}
