package unnamed;

/**
 * A stream that keeps its latest value: n0 reads that value, N hands later values on on a
 * scheduler, and T subscribes a callback.
 */
public abstract class ValueStream<T> extends Observable<T> {

    /** The latest value, or null before the first. */
    public abstract T n0();

    /** The same stream, with its values delivered on the given scheduler; n0 still reads this stream. */
    public ValueStream<T> N(Scheduler2 scheduler) {
        final ValueStream<T> source = this;
        final ObservableObserveOn<T> observed = new ObservableObserveOn<T>(this, scheduler, false, 128);
        return new ValueStream<T>() {
            @Override
            public T n0() {
                return source.n0();
            }

            @Override
            public void subscribeActual(Observer<? super T> observer) {
                observed.subscribe(observer);
            }
        };
    }

    /** Subscribes onNext to every value; an error goes to RxPlugins. Disposing ends the subscription. */
    public Disposable T(Consumer3<? super T> onNext) {
        CallbackObserver<T> observer = new CallbackObserver<T>(
                ObjectHelper.requireNonNull(onNext, "onNext is null"), RxPlugins::onError, () -> { }, d -> { });
        subscribe(observer);
        return observer;
    }
}
