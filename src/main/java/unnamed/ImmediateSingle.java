package unnamed;

/**
 * An {@link Observable} that emits the pre-specified value to {@link Observer}s.
 * @param <T> the value type
 */
public final class ImmediateSingle<T> extends Observable<T> implements ValueCallable<T> {

    public final T value;

    public ImmediateSingle(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // onSubscribe runs before the value is emitted, so the observer can dispose first and
        // receive nothing.
        ObservableScalarXMap.ScalarDisposable<T> sd = new ObservableScalarXMap.ScalarDisposable<>(observer, value);
        observer.onSubscribe(sd);
        sd.run();
    }

    @Override
    public T call() {
        // Returns the value directly, without a subscription.
        return value;
    }
}
