package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@Suppress("UNCHECKED_CAST")
abstract class LockFreeLinkedListNode<N : LockFreeLinkedListNode<N>>(prev: N?) {

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    abstract val isRemoved: Boolean

    fun clearPrev() {
        // Ordered write; other threads may briefly still see the old prev.
        prevUpdater.lazySet(this, null)
    }

    /**
     * Walks back from the previous node and returns the first one that is not removed, or null.
     */
    fun aliveSegmentLeft(): N? {
        var cur = getPrev()
        while (cur != null && cur.isRemoved) {
            cur = prevUpdater.get(cur) as N?
        }
        return cur
    }

    /**
     * Walks forward from the next node and returns the first one that is not removed,
     * or the tail if all of them are.
     */
    fun aliveSegmentRight(): N {
        // Requires a next node; on a tail or closed node this throws.
        var cur = getNext()!!
        while (cur.isRemoved) {
            // A removed tail has no next, so it is returned anyway.
            cur = cur.getNext() ?: return cur
        }
        return cur
    }

    /**
     * Returns the next node, or null if there is none or the list is closed.
     */
    fun getNext(): N? {
        val next = getNextRaw()
        // A closed tail rejects trySetNext, since that CAS expects null.
        if (next === CLOSED) return null
        return next as N?
    }

    fun getNextRaw(): Any? = nextUpdater.get(this)

    fun getPrev(): N? = prevUpdater.get(this) as N?

    fun isTail(): Boolean = getNext() == null

    /**
     * Succeeds only while no next has been set.
     */
    fun markAsClosed(): Boolean = nextUpdater.compareAndSet(this, null, CLOSED)

    /**
     * Unlinks this node by connecting its alive neighbours, repeating while one of them
     * got removed concurrently.
     */
    fun remove() {
        // The tail is never unlinked.
        if (isTail()) return
        do {
            val prev = aliveSegmentLeft()
            val next = aliveSegmentRight()
            // A cleared prev link stays cleared.
            while (true) {
                val oldPrev = prevUpdater.get(next)
                if (prevUpdater.compareAndSet(next, oldPrev, if (oldPrev == null) null else prev)) break
            }
            // With no alive prev, only next's back link is updated.
            if (prev != null) nextUpdater.set(prev, next)
        } while (next.isRemoved && !next.isTail() || prev != null && prev.isRemoved)
    }

    fun trySetNext(value: N): Boolean = nextUpdater.compareAndSet(this, null, value)

    companion object {
        @JvmField
        val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java,
                "_next")

        @JvmField
        val prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java,
                "_prev")
    }
}
