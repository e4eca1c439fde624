/*
 * Passes a source's single success value through a mapper before it reaches the observer.
 * Subscribing creates one MapSingleObserver, which forwards the subscription and errors unchanged
 * and maps only the success.
 */
package unnamed;

public final class MapSingle<T, R> extends Single<R> {
    public final Publisher3<? extends T> source;

    public final ThrowingFunction<? super T, ? extends R> mapper;

    public MapSingle(Publisher3<? extends T> source, ThrowingFunction<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> t) {
        source.subscribe(new MapSingleObserver<>(t, mapper));
    }

    public static final class MapSingleObserver<T, R> implements SingleObserver<T> {
        public final SingleObserver<? super R> downstream;

        public final ThrowingFunction<? super T, ? extends R> mapper;

        public MapSingleObserver(SingleObserver<? super R> t, ThrowingFunction<? super T, ? extends R> mapper) {
            this.downstream = t;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T t) {
            R v;
            // A mapper that throws or returns null is routed to onError after throwIfFatal, and
            // the return stops the downstream from also getting onSuccess.
            try {
                v = ObjectChecks.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                onError(ex);
                return;
            }

            downstream.onSuccess(v);
        }
    }
}
