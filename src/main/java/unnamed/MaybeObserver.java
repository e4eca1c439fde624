package unnamed;

/**
 * Receives the Disposable of an at-most-one-value source, then its value, its completion without
 * a value, or its error.
 */
public interface MaybeObserver<T> extends SingleObserverCallback2<T> {
}
