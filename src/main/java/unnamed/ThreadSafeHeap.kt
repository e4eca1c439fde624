package unnamed

/**
 * A heap that HeapEntry elements belong to; an entry records the heap holding it and its index there.
 */
open class ThreadSafeHeap<T : HeapEntry>
