package unnamed

public open class SetUtils : SetUtilsBase() {
    public companion object {
        /**
         * Returns the shared empty read-only set.
         */
        @JvmStatic
        public fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

        /**
         * Returns a new [LinkedHashSet] with the given elements.
         * Elements of the set are iterated in the order they were specified.
         */
        @JvmStatic
        public fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> = elements.toCollection(LinkedHashSet<T>(elements.size))

        /**
         * Returns a new set backed by a [LinkedHashSet] with the given elements,
         * iterated in the order they were specified.
         */
        @JvmStatic
        public fun <T> setOf(vararg elements: T): Set<T> = elements.toCollection(LinkedHashSet<T>(elements.size))

        /**
         * Replaces an empty or single-element set with a compact read-only one.
         */
        @JvmStatic
        public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
            // Empty and single-element sets get compact forms. Larger sets are returned as they
            // are, not copied.
            0 -> SetFactory.empty()
            1 -> SetFactory.ofSingle(this.iterator().next())
            else -> this
        }

        @JvmStatic
        public fun <T> arrayToSet(vararg elements: T): Set<T> {
            // toSet keeps first-seen order and drops duplicates, e.g. (1, 2, 1) gives [1, 2].
            return elements.toSet()
        }
    }
}
