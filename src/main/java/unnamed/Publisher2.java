package unnamed;

/**
 * A source that delivers values to a subscribed observer.
 *
 * @param <T> the value type
 */
public interface Publisher2<T> {
    /**
     * An observer of T or any supertype of T may subscribe.
     */
    void subscribe(ResultObserver<? super T> observer);
}
