/*
 * Keeps pooling-container listeners in a list; duplicates are allowed and each removal drops one
 * occurrence.
 */
package unnamed

class ListenerRegistry {
    private val listeners = ArrayList<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }
}
