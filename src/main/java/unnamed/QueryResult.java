package unnamed;

/**
 * The values that a query yields, as its callers read them: mapped, filtered, or the first one
 * taken at once. Observable3 is the stream that implements it.
 */
public interface QueryResult<T> {
    <R> QueryResult<R> map(ThrowingFunction<? super T, ? extends R> mapper);

    QueryResult<T> filter(ThrowingPredicate<? super T> predicate);

    /** Subscribes and waits for the first value; defaultValue when the stream ends empty. */
    T firstOrDefault(T defaultValue);

    /** Hands each value to onNext, and an error of the query or of onNext to onError. */
    void subscribe(CheckedConsumer<? super T> onNext, CheckedConsumer<? super Throwable> onError);
}
