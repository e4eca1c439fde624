package unnamed

/**
 * Compares [Comparable] objects in natural order.
 *
 * See [Comparable].
 */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    /**
     * Returns the shared ReverseOrderComparator instead of wrapping this one.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
