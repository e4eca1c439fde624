package unnamed;

/**
 * A value made on its first read and kept for every later read: Kotlin's Lazy, under the name
 * that the app's code gives it.
 */
public interface LazyValue<T> extends kotlin.Lazy<T> {
}
