package unnamed;

/**
 * A source of any number of values for an Observer; Observable implements it.
 */
public interface Subscribable<T> {
    void subscribe(Observer<? super T> observer);
}
