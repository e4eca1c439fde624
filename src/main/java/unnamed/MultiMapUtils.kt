/*
 * Provides helpers for maps from keys to lists that use each list as a queue. Values are appended
 * per key and taken from the front.
 */
package unnamed

internal val NULL_MARKER = Any()
internal val EMPTY_MARKER = Any()

internal fun <K : Any, V> MutableMap<K, MutableList<V>>.addToList(key: K, value: V): Boolean {
    val list = getOrPut(key) { mutableListOf() }
    return list.add(value)
}

internal fun <K : Any, V> MutableMap<K, MutableList<V>>.removeFirstFromList(key: K): V? {
    val rrs = get(key)
    var next: V? = null
    if (rrs != null) {
        next = rrs.removeFirst()
        // Drops emptied lists, so a key stays present only while it has values.
        if (rrs.isEmpty()) {
            remove(key)
        }
    }

    return next
}
