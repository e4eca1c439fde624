/*
 * Holds a lazily built default value, and lets subclasses resolve a value into a ValueSource.
 */
package unnamed

abstract class DefaultedValueHolder<T>(defaultFactory: () -> T) {
    val state: LazyValueHolder<T> = LazyValueHolder(defaultFactory)

    abstract fun resolve(
        value: T,
        composer: Composer,
        changed: Int
    ): ValueSource<T>
}
