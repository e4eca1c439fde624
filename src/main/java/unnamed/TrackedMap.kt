package unnamed

/**
 * A map that counts its structural changes (a key added or removed), so that its iterators can
 * tell when it changed under them. Replacing the value of a key already there is no such change.
 */
class TrackedMap<K, V> : AbstractMutableMap<K, V>() {
    private val backing = LinkedHashMap<K, V>()

    var modification = 0
        private set

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = backing.entries

    override fun put(key: K, value: V): V? {
        if (!backing.containsKey(key)) modification++
        return backing.put(key, value)
    }

    override fun remove(key: K): V? {
        if (backing.containsKey(key)) modification++
        return backing.remove(key)
    }
}
