/*
 * Operator that subscribes to a MaybeSource and runs each success value through a mapper before
 * passing it downstream. subscribeActual wraps the downstream in a MapSingleObserver. That
 * observer forwards completion and errors unchanged, stands between downstream and upstream for
 * disposal, and turns a thrown mapper exception or a null result into onError.
 */
package unnamed;

public final class MapSingle2<T, R> extends TransformedSource<T, R> {
    public final ThrowingFunction<? super T, ? extends R> mapper;

    public MapSingle2(MaybeSource<T> source, ThrowingFunction<? super T, ? extends R> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(SingleObserverCallback2<? super R> t) {
        source.subscribe(new MapSingleObserver<T, R>(t, mapper));
    }

    public static final class MapSingleObserver<T, R> implements SingleObserverCallback2<T>, Disposable {
        public final SingleObserverCallback2<? super R> downstream;

        public final ThrowingFunction<? super T, ? extends R> mapper;

        public Disposable upstream;

        public MapSingleObserver(SingleObserverCallback2<? super R> t,
                                 ThrowingFunction<? super T, ? extends R> mapper) {
            this.downstream = t;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Upstream is stored only when DisposableHelper.validate accepts d. Downstream receives this observer, so
            // its dispose reaches upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void dispose() {
            // Swaps in the DISPOSED marker before disposing the old upstream, so the field no
            // longer holds the live disposable.
            Disposable d = this.upstream;
            this.upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public void onComplete() {
            // An empty source completes downstream without ever calling the mapper.
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            R mappedValue;
            try {
                // A null mapper result is rejected with this message and then handled like any
                // other exception thrown by the mapper.
                mappedValue = ObjectHelper.requireNonNull(this.mapper.apply(value), "The mapper returned a null item");
            } catch (Throwable ex) {
                // throwIfFatal runs first. Any exception that gets past it goes to onError, and
                // return skips onSuccess.
                ErrorReporter.throwIfFatal(ex);
                this.downstream.onError(ex);
                return;
            }
            // Sits outside the try, so an exception thrown by downstream's onSuccess is not
            // reported as a mapper error.
            this.downstream.onSuccess(mappedValue);
        }
    }
}
