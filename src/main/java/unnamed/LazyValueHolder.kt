package unnamed

/**
 * Holds a value made by its factory on first read, and the same value on every later read.
 */
class LazyValueHolder<T>(factory: () -> T) {
    val value: T by lazy(factory)
}
