/*
 * Iterates the entries of a TrackedMap and wraps each current entry in a mutable view whose
 * setValue writes through to the map. setValue throws ConcurrentModificationException when the
 * map's modification count differs from the one the iterator expects.
 */
package unnamed

internal class MutableEntryIterator<K, V>(map: TrackedMap<K, V>, iterator: Iterator<Map.Entry<K, V>>) :
    TrackedMapIterator<K, V>(map, iterator), Iterator<Map.Entry<K, V>> {

    override fun next(): MutableMap.MutableEntry<K, V> {
        advance()
        if (current == null) throw IllegalStateException()

        return MutableEntry()
    }

    inner class MutableEntry : MutableMap.MutableEntry<K, V> {

        /**
         * The key and the value are captured when the entry is created, so a later advance does
         * not change them.
         */
        override val key: K = this@MutableEntryIterator.current!!.key

        override var value: V = this@MutableEntryIterator.current!!.value
            private set

        fun setValueInternal(v: V) {
            value = v
        }

        override fun setValue(newValue: V): V {
            if (this@MutableEntryIterator.map.modification != this@MutableEntryIterator.expectedModification) {
                throw ConcurrentModificationException()
            }

            val oldValue = value
            this@MutableEntryIterator.map.put(key, newValue)
            setValueInternal(newValue)

            return oldValue
        }
    }
}
