package unnamed;

/**
 * Package-private, so it may sit in a file with another name.
 */
interface ValueSource<T> {
    void subscribe(SingleObserverCallback<? super T> observer);
}

/**
 * A source of at most one value: its value, a completion without one, or an error.
 */
public interface MaybeSource<T> {
    void subscribe(SingleObserverCallback2<? super T> observer);
}
