package unnamed;

/**
 * A one-value source: map maps the value, onErrorReturn turns an error into a value and
 * blockingGet waits for the value. Single implements it.
 */
public interface OneValueSource<T> extends Publisher3<T> {
    <R> OneValueSource<R> map(ThrowingFunction<? super T, ? extends R> mapper);

    OneValueSource<T> onErrorReturn(ThrowingFunction<? super Throwable, ? extends T> valueSupplier);

    T blockingGet();
}
