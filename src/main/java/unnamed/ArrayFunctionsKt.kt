/*
 * Declares Kotlin extension functions on object and primitive arrays. Every function passes its
 * receiver and arguments, in their declared order, to the same-named member of ArrayExtensions or
 * ArrayJvmExtensions and returns that member's result, adding no logic of its own. The JvmName
 * annotation makes Java see these as static methods of a class named ArrayFunctionsKt, each taking
 * the array as its first argument. Behaviour on empty arrays, out-of-range indices or bad ranges
 * is whatever the delegate does.
 */
@file:JvmName("ArrayFunctionsKt")

package unnamed

import java.util.Comparator
import java.util.HashSet

public fun <T> Array<out T>.asIterable(): Iterable<T> = ArrayExtensions.asIterable(this)

public fun <T> Array<out T>.asSet(): Set<T> = ArrayExtensions.asSet(this)

public fun <T> Array<out T>.asSequence(): ElementSequence<T> = ArrayExtensions.asSequence(this)

public fun <T> Array<out T>.withIndex(): Iterable<IndexedValue<T>> = ArrayExtensions.withIndex(this)

/**
 * Both zip overloads return List<*>, so the element type is lost and callers must cast the
 * elements to use them.
 */
public fun <T> Array<out T>.zip(other: Iterable<*>): List<*> = ArrayExtensions.zip(this, other)

public fun <T> Array<out T>.zip(other: Array<*>): List<*> = ArrayExtensions.zip(this, other)

/**
 * Because these three contains functions are marked operator, callers can write x in array. An
 * IntArray or CharArray receiver resolves to its own overload, not to the generic one.
 */
public operator fun <T> Array<out T>.contains(element: T): Boolean = ArrayExtensions.contains(this, element)

public operator fun IntArray.contains(element: Int): Boolean = ArrayExtensions.contains(this, element)

public operator fun CharArray.contains(element: Char): Boolean = ArrayExtensions.contains(this, element)

public fun <T> Array<out T>.drop(count: Int): List<T> = ArrayExtensions.drop(this, count)

/**
 * Because this is a public inline function, the call to ArrayExtensions.firstOrNull is copied into
 * every caller, so that member must stay public for callers to compile. The same holds for every
 * inline function below.
 */
public inline fun <T> Array<out T>.firstOrNull(): T? = ArrayExtensions.firstOrNull(this)

public fun <T> Array<out T>.first(): T = ArrayExtensions.first(this)

public fun <T> Array<out T>.indexRange(): IndexRange = ArrayExtensions.indexRange(this)

/**
 * lastIndex and indexRange are declared as functions, not properties, so callers must write them
 * with parentheses.
 */
public fun <T> Array<out T>.lastIndex(): Int = ArrayExtensions.lastIndex(this)

public fun IntArray.getOrNull(index: Int): Int? = ArrayExtensions.getOrNull(this, index)

public fun <T> Array<out T>.elementAt(index: Int): T = ArrayExtensions.elementAt(this, index)

public fun <T> Array<out T>.indexOf(element: T): Int = ArrayExtensions.indexOf(this, element)

// Variants taking defaultsMask and marker receive the default-argument mask and marker explicitly
public fun <T, A : Appendable> Array<out T>.joinTo(buffer: A, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?, defaultsMask: Int, marker: Any?): Appendable {
    // Callers must pass every argument, and transform may be null. The declared result is
    // Appendable rather than A, so a caller that needs its own buffer type back should keep its
    // own reference to buffer.
    return ArrayExtensions.joinTo(this, buffer, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker)
}

public fun <T> Array<out T>.joinToString(separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?, defaultsMask: Int, marker: Any?): String {
    // Takes the same arguments as joinTo except the buffer, and returns a String instead of
    // appending to one.
    return ArrayExtensions.joinToString(this, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker)
}

public fun <T> Array<out T>.single(): T = ArrayExtensions.single(this)

public fun <T, R> Array<out T>.map(transform: (T) -> R): List<R> = ArrayExtensions.map(this, transform)

public fun CharArray.single(): Char = ArrayExtensions.single(this)

public fun <T> Array<out T>.singleOrNull(): T? = ArrayExtensions.singleOrNull(this)

public fun <T> Array<out T>.lastOrNull(): T? = ArrayExtensions.lastOrNull(this)

/**
 * The asList overloads go to ArrayJvmExtensions, while the toList overloads go to ArrayExtensions,
 * so the two names reach different delegates.
 */
public fun FloatArray.asList(): List<Float> = ArrayJvmExtensions.asList(this)

public fun IntArray.asList(): List<Int> = ArrayJvmExtensions.asList(this)

public fun <T> Array<out T>.asList(): List<T> = ArrayJvmExtensions.asList(this)

public inline fun <T> Array<out T>.sortedWith(comparator: java.util.Comparator<in T>): List<T> = ArrayExtensions.sortedWith(this, comparator)

public inline fun IntArray.sorted(): List<Int> = ArrayExtensions.sorted(this)

public fun <T> Array<out T>.toHashSet(): HashSet<T> = ArrayExtensions.toHashSet(this)

/**
 * One toList overload exists here for each remaining primitive array type. The IntArray and
 * object-array versions appear further down as inline functions.
 */
public fun ByteArray.toList(): List<Byte> = ArrayExtensions.toList(this)

public fun CharArray.toList(): List<Char> = ArrayExtensions.toList(this)

public fun DoubleArray.toList(): List<Double> = ArrayExtensions.toList(this)

public fun FloatArray.toList(): List<Float> = ArrayExtensions.toList(this)

public fun LongArray.toList(): List<Long> = ArrayExtensions.toList(this)

public fun ShortArray.toList(): List<Short> = ArrayExtensions.toList(this)

public fun BooleanArray.toList(): List<Boolean> = ArrayExtensions.toList(this)

public fun <T> Array<out T>.reversed(): List<T> = ArrayExtensions.reversed(this)

/**
 * The four-argument copyInto exists for ByteArray, IntArray, LongArray and object arrays. The
 * six-argument form with defaultsMask and marker exists for ByteArray, FloatArray, IntArray and
 * object arrays, so a LongArray caller has only the plain form and a FloatArray caller has only
 * the mask form.
 */
public inline fun ByteArray.copyInto(destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int): ByteArray {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex)
}

public inline fun IntArray.copyInto(destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int): IntArray {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex)
}

public inline fun LongArray.copyInto(destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int): LongArray {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex)
}

/**
 * The source is Array<out T> but the destination is Array<T>, so a covariant source can be copied
 * into a writable target of the same element type.
 */
public inline fun <T> Array<out T>.copyInto(destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int): Array<T> {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex)
}

public inline fun ByteArray.copyInto(destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): ByteArray {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex, defaultsMask, marker)
}

public inline fun FloatArray.copyInto(destination: FloatArray, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): FloatArray {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex, defaultsMask, marker)
}

public inline fun IntArray.copyInto(destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): IntArray {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex, defaultsMask, marker)
}

public inline fun <T> Array<out T>.copyInto(destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int, marker: Any?): Array<T> {
    return ArrayJvmExtensions.copyInto(this, destination, destinationOffset, startIndex, endIndex, defaultsMask, marker)
}

public inline fun ByteArray.copyOfRange(fromIndex: Int, toIndex: Int): ByteArray {
    return ArrayJvmExtensions.copyOfRange(this, fromIndex, toIndex)
}

public inline fun <T> Array<out T>.copyOfRange(fromIndex: Int, toIndex: Int): Array<T> {
    return ArrayJvmExtensions.copyOfRange(this, fromIndex, toIndex)
}

public inline fun <T> Array<out T>.fill(element: T, fromIndex: Int, toIndex: Int) {
    ArrayJvmExtensions.fill(this, element, fromIndex, toIndex)
}

public inline fun IntArray.fill(element: Int, fromIndex: Int, toIndex: Int, defaultsMask: Int, marker: Any?) {
    ArrayJvmExtensions.fill(this, element, fromIndex, toIndex, defaultsMask, marker)
}

public inline fun <T> Array<out T>.fill(element: T, fromIndex: Int, toIndex: Int, defaultsMask: Int, marker: Any?) {
    ArrayJvmExtensions.fill(this, element, fromIndex, toIndex, defaultsMask, marker)
}

public inline fun IntArray.copyOf(newSize: Int): IntArray = ArrayJvmExtensions.copyOf(this, newSize)

public inline fun IntArray.toList(): List<Int> = ArrayExtensions.toList(this)

public inline fun IntArray.plus(elements: IntArray): IntArray = ArrayJvmExtensions.plus(this, elements)

/**
 * Neither plus function is marked operator, so the + sign never resolves to these two; callers
 * must write .plus(...).
 */
public inline fun <T> Array<out T>.plus(element: T): Array<T> { return ArrayJvmExtensions.plus(this, element) }

public inline fun <T> Array<out T>.toList(): List<T> = ArrayExtensions.toList(this)

public inline fun <T> Array<out T>.toMutableList(): MutableList<T> = ArrayExtensions.toMutableList(this)

/**
 * Only the range from fromIndex to toIndex is handed to ArrayJvmExtensions.sortWith, with the
 * comparator.
 */
public inline fun <T> Array<out T>.sortWith(comparator: java.util.Comparator<in T>, fromIndex: Int, toIndex: Int): Unit { ArrayJvmExtensions.sortWith(this, comparator, fromIndex, toIndex) }

public inline fun IntArray.toSet(): Set<Int> = ArrayExtensions.toSet(this)
