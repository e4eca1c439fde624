package unnamed;

/**
 * A source of one value, or an error, for a SingleObserver.
 */
public interface Publisher3<T> {
    void subscribe(SingleObserver<? super T> observer);
}
