/*
 * Routes the set's contains and remove to abstract entry-based hooks. Both overrides are final, so
 * subclasses implement only the hooks.
 */
package unnamed

abstract class MapEntrySetBase<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        return containsMapEntry(element)
    }

    abstract fun containsMapEntry(element: Map.Entry<K, V>): Boolean

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
}
