package unnamed;

/**
 * Package-private, so it may sit in a file with another name.
 */
interface ValueSource<T> {
    void subscribe(SingleObserverCallback<? super T> observer);
}
