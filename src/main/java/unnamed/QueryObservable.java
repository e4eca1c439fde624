package unnamed;

/**
 * The first row of a query as a single value: map turns the row (the cursor standing on it) into
 * the value, and a query with no row ends in NoSuchElementException.
 */
public final class QueryObservable<T> implements Publisher3<T> {
    public final Observable3<T> rows;

    public QueryObservable(Observable3<T> rows) {
        this.rows = rows;
    }

    public <R> QueryObservable<R> map(ThrowingFunction<? super T, ? extends R> mapper) {
        return new QueryObservable<>(rows.map(mapper));
    }

    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        new ElementAtOrDefault<T>(rows, 0, null).subscribe(observer);
    }
}
