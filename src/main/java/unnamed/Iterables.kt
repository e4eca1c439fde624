/*
 * Size helpers that fall back when the iterable is not a Collection, plus a flatten that
 * concatenates nested iterables in order.
 */
package unnamed

inline fun <T> Iterable<T>.sizeOrDefault(default: Int): Int = if (this is Collection<T>) size else default

inline fun <T> Iterable<T>.sizeOrNull(): Int? = if (this is Collection<T>) size else null

fun <T> Iterable<Iterable<T>>.flatten(): List<T> {
    val result = mutableListOf<T>()
    for (element in this) {
        result.addAll(element)
    }
    return result
}
