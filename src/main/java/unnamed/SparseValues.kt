package unnamed

import android.util.SparseArray

/**
 * This class is simple abstraction over [SparseArray] class.
 */
internal class SparseValues<E>(private val array: SparseArray<E>){
    /**
     * Defaults to room for 10 entries; the array grows beyond that as needed.
     */
    constructor(initialCapacity: Int = 10) : this(SparseArray<E>(initialCapacity))

    fun clear() {
        array.clear()
    }
    fun get(key: Int) = array.get(key)
    fun put(key: Int, value: E) = array.put(key, value)
}
