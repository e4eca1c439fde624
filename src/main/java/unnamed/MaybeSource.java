package unnamed;

/**
 * A source of at most one value: its value, a completion without one, or an error.
 */
public interface MaybeSource<T> {
    void subscribe(SingleObserverCallback2<? super T> observer);
}
