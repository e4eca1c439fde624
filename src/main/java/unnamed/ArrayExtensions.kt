package unnamed

import kotlin.collections.asIterable
import kotlin.collections.asSequence
import kotlin.collections.contains
import kotlin.collections.drop
import kotlin.collections.elementAt
import kotlin.collections.first
import kotlin.collections.firstOrNull
import kotlin.collections.getOrNull
import kotlin.collections.indexOf
import kotlin.collections.indices
import kotlin.collections.joinTo
import kotlin.collections.joinToString
import kotlin.collections.lastIndex
import kotlin.collections.lastOrNull
import kotlin.collections.map
import kotlin.collections.reversed
import kotlin.collections.single
import kotlin.collections.singleOrNull
import kotlin.collections.sorted
import kotlin.collections.sortedWith
import kotlin.collections.toHashSet
import kotlin.collections.toList
import kotlin.collections.toMutableList
import kotlin.collections.toSet
import kotlin.collections.withIndex
import kotlin.collections.zip

/** A sequence of elements, as the array functions hand one out. */
typealias ElementSequence<T> = Sequence<T>

/** The range of an array's valid indices. */
typealias IndexRange = IntRange

/**
 * The array functions that ArrayFunctionsKt forwards to, done by the standard library's. The
 * variants with defaultsMask take the default value for each parameter whose bit is set (bit 0
 * for the first parameter after the array).
 */
object ArrayExtensions {
    fun <T> asIterable(array: Array<out T>): Iterable<T> = array.asIterable()

    /** The array's distinct elements in their order. */
    fun <T> asSet(array: Array<out T>): Set<T> = array.toSet()

    fun <T> asSequence(array: Array<out T>): ElementSequence<T> = array.asSequence()

    fun <T> withIndex(array: Array<out T>): Iterable<IndexedValue<T>> = array.withIndex()

    fun <T> zip(array: Array<out T>, other: Iterable<*>): List<*> = array.zip(other)

    fun <T> zip(array: Array<out T>, other: Array<*>): List<*> = array.zip(other)

    fun <T> contains(array: Array<out T>, element: T): Boolean = array.contains(element)

    fun contains(array: IntArray, element: Int): Boolean = array.contains(element)

    fun contains(array: CharArray, element: Char): Boolean = array.contains(element)

    fun <T> drop(array: Array<out T>, count: Int): List<T> = array.drop(count)

    fun <T> firstOrNull(array: Array<out T>): T? = array.firstOrNull()

    fun <T> first(array: Array<out T>): T = array.first()

    fun <T> indexRange(array: Array<out T>): IndexRange = array.indices

    fun <T> lastIndex(array: Array<out T>): Int = array.lastIndex

    fun getOrNull(array: IntArray, index: Int): Int? = array.getOrNull(index)

    fun <T> elementAt(array: Array<out T>, index: Int): T = array.elementAt(index)

    fun <T> indexOf(array: Array<out T>, element: T): Int = array.indexOf(element)

    fun <T, A : Appendable> joinTo(array: Array<out T>, buffer: A, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?, defaultsMask: Int, marker: Any?): Appendable {
        return array.joinTo(
            buffer,
            if (defaultsMask and 2 != 0) ", " else separator,
            if (defaultsMask and 4 != 0) "" else prefix,
            if (defaultsMask and 8 != 0) "" else postfix,
            if (defaultsMask and 16 != 0) -1 else limit,
            if (defaultsMask and 32 != 0) "..." else truncated,
            if (defaultsMask and 64 != 0) null else transform
        )
    }

    fun <T> joinToString(array: Array<out T>, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?, defaultsMask: Int, marker: Any?): String {
        return array.joinToString(
            if (defaultsMask and 1 != 0) ", " else separator,
            if (defaultsMask and 2 != 0) "" else prefix,
            if (defaultsMask and 4 != 0) "" else postfix,
            if (defaultsMask and 8 != 0) -1 else limit,
            if (defaultsMask and 16 != 0) "..." else truncated,
            if (defaultsMask and 32 != 0) null else transform
        )
    }

    fun <T> single(array: Array<out T>): T = array.single()

    fun single(array: CharArray): Char = array.single()

    fun <T, R> map(array: Array<out T>, transform: (T) -> R): List<R> = array.map(transform)

    fun <T> singleOrNull(array: Array<out T>): T? = array.singleOrNull()

    fun <T> lastOrNull(array: Array<out T>): T? = array.lastOrNull()

    fun <T> sortedWith(array: Array<out T>, comparator: Comparator<in T>): List<T> = array.sortedWith(comparator)

    fun sorted(array: IntArray): List<Int> = array.sorted()

    fun <T> toHashSet(array: Array<out T>): HashSet<T> = array.toHashSet()

    fun toList(array: ByteArray): List<Byte> = array.toList()

    fun toList(array: CharArray): List<Char> = array.toList()

    fun toList(array: DoubleArray): List<Double> = array.toList()

    fun toList(array: FloatArray): List<Float> = array.toList()

    fun toList(array: LongArray): List<Long> = array.toList()

    fun toList(array: ShortArray): List<Short> = array.toList()

    fun toList(array: BooleanArray): List<Boolean> = array.toList()

    fun toList(array: IntArray): List<Int> = array.toList()

    fun <T> toList(array: Array<out T>): List<T> = array.toList()

    fun <T> reversed(array: Array<out T>): List<T> = array.reversed()

    fun <T> toMutableList(array: Array<out T>): MutableList<T> = array.toMutableList()

    fun toSet(array: IntArray): Set<Int> = array.toSet()
}
