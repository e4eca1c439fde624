package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * A value for each class, computed on the first get of that class and kept after (ClassValueFactory.create).
 */
class ClassValueCache<V : Any>(private val compute: (Class<*>) -> V) {
    private val values = ConcurrentHashMap<Class<*>, V>()

    fun get(key: Class<*>): V = values.getOrPut(key) { compute(key) }
}

object ClassValueFactory {
    fun <V : Any> create(compute: (Class<*>) -> V): ClassValueCache<V> = ClassValueCache(compute)
}
