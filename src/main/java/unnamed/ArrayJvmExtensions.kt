package unnamed

import kotlin.collections.asList
import kotlin.collections.copyInto
import kotlin.collections.copyOf
import kotlin.collections.copyOfRange
import kotlin.collections.fill
import kotlin.collections.plus
import kotlin.collections.sortWith

/**
 * The JVM array functions that ArrayFunctionsKt forwards to, done by the standard library's. The
 * variants with defaultsMask take the default value for each parameter whose bit is set (bit 0
 * for the first parameter after the array).
 */
object ArrayJvmExtensions {
    fun asList(array: FloatArray): List<Float> = array.asList()

    fun asList(array: IntArray): List<Int> = array.asList()

    fun <T> asList(array: Array<out T>): List<T> = array.asList()

    fun copyInto(array: ByteArray, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int): ByteArray =
        array.copyInto(destination, destinationOffset, startIndex, endIndex)

    fun copyInto(array: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int): IntArray =
        array.copyInto(destination, destinationOffset, startIndex, endIndex)

    fun copyInto(array: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int): LongArray =
        array.copyInto(destination, destinationOffset, startIndex, endIndex)

    fun <T> copyInto(array: Array<out T>, destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int): Array<T> =
        array.copyInto(destination, destinationOffset, startIndex, endIndex)

    fun copyInto(array: ByteArray, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): ByteArray =
        array.copyInto(destination, if (defaultsMask and 2 != 0) 0 else destinationOffset, if (defaultsMask and 4 != 0) 0 else startIndex, if (defaultsMask and 8 != 0) array.size else endIndex)

    fun copyInto(array: FloatArray, destination: FloatArray, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): FloatArray =
        array.copyInto(destination, if (defaultsMask and 2 != 0) 0 else destinationOffset, if (defaultsMask and 4 != 0) 0 else startIndex, if (defaultsMask and 8 != 0) array.size else endIndex)

    fun copyInto(array: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): IntArray =
        array.copyInto(destination, if (defaultsMask and 2 != 0) 0 else destinationOffset, if (defaultsMask and 4 != 0) 0 else startIndex, if (defaultsMask and 8 != 0) array.size else endIndex)

    fun <T> copyInto(array: Array<out T>, destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): Array<T> =
        array.copyInto(destination, if (defaultsMask and 2 != 0) 0 else destinationOffset, if (defaultsMask and 4 != 0) 0 else startIndex, if (defaultsMask and 8 != 0) array.size else endIndex)

    fun copyOfRange(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray = array.copyOfRange(fromIndex, toIndex)

    fun <T> copyOfRange(array: Array<out T>, fromIndex: Int, toIndex: Int): Array<T> = array.copyOfRange(fromIndex, toIndex) as Array<T>

    fun <T> fill(array: Array<out T>, element: T, fromIndex: Int, toIndex: Int) {
        (array as Array<T>).fill(element, fromIndex, toIndex)
    }

    fun fill(array: IntArray, element: Int, fromIndex: Int, toIndex: Int, defaultsMask: Int, marker: Any?) {
        array.fill(element, if (defaultsMask and 2 != 0) 0 else fromIndex, if (defaultsMask and 4 != 0) array.size else toIndex)
    }

    fun <T> fill(array: Array<out T>, element: T, fromIndex: Int, toIndex: Int, defaultsMask: Int, marker: Any?) {
        (array as Array<T>).fill(element, if (defaultsMask and 2 != 0) 0 else fromIndex, if (defaultsMask and 4 != 0) array.size else toIndex)
    }

    fun copyOf(array: IntArray, newSize: Int): IntArray = array.copyOf(newSize)

    fun plus(array: IntArray, elements: IntArray): IntArray = array.plus(elements)

    fun <T> plus(array: Array<out T>, element: T): Array<T> = (array as Array<T>).plus(element)

    fun <T> sortWith(array: Array<out T>, comparator: Comparator<in T>, fromIndex: Int, toIndex: Int) {
        (array as Array<T>).sortWith(comparator, fromIndex, toIndex)
    }
}
