package unnamed;

/**
 * A query's stream of values under its short names: S maps each value, d waits for the first
 * one, m0 collects them all. Observable3 implements it.
 */
public interface QueryStream<T> {
    <R> QueryStream<R> S(ThrowingFunction<? super T, ? extends R> mapper);

    /** Subscribes and waits for the first value; defaultValue when the stream ends empty. */
    T d(T defaultValue);

    /** All the values, as one list once the stream completes. */
    Single<java.util.List<T>> m0();

    /** Emits 0L once, delay after each subscription, on the scheduler's thread, then completes. */
    static Observable3<Long> l0(final long delay, final java.util.concurrent.TimeUnit unit, final Scheduler2 scheduler) {
        return new Observable3<Long>() {
            @Override
            public void subscribeActual(final ResultObserver<? super Long> subscriber) {
                final SequentialDisposable task = new SequentialDisposable();
                subscriber.onSubscribe(new Subscription() {
                    @Override
                    public void request(long n) {
                    }

                    @Override
                    public void cancel() {
                        task.dispose();
                    }
                });
                task.replace(scheduler.scheduleDelayed(() -> {
                    if (!task.isDisposed()) {
                        subscriber.onNext(0L);
                        subscriber.onComplete();
                    }
                }, delay, unit));
            }
        };
    }

    /** Fails each subscriber at once with error. */
    static Observable3<Object> u(final Throwable error) {
        ObjectHelper.requireNonNull(error, "error is null");
        return new Observable3<Object>() {
            @Override
            public void subscribeActual(ResultObserver<? super Object> subscriber) {
                EmptySubscription.error(error, subscriber);
            }
        };
    }

    /** The values of each source in turn, each source read to its end before the next. */
    @SafeVarargs
    static <T> Observable3<T> j(final QueryStream<? extends T>... sources) {
        return Observable3.fromList(() -> {
            java.util.List<T> values = new java.util.ArrayList<>();
            for (QueryStream<? extends T> source : sources) {
                values.addAll(source.m0().blockingGet());
            }
            return values;
        });
    }
}
