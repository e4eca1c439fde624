package unnamed;

/**
 * Applies mapper to the single success value. Errors and completion pass through unchanged.
 */
public final class MapSingle2<T, R> extends TransformedSource<T, R> {
    public final ThrowingFunction<? super T, ? extends R> mapper;

    public MapSingle2(e46<T> source, ThrowingFunction<? super T, ? extends R> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(SingleObserverCallback2<? super R> t) {
        // Each subscription wraps its downstream in a fresh observer.
        source.a(new MapSingleObserver<T, R>(t, mapper));
    }

    public static final class MapSingleObserver<T, R> implements SingleObserverCallback2<T>, el2 {
        public final SingleObserverCallback2<? super R> downstream;

        public final ThrowingFunction<? super T, ? extends R> mapper;

        public el2 upstream;

        public MapSingleObserver(SingleObserverCallback2<? super R> t,
                                 ThrowingFunction<? super T, ? extends R> mapper) {
            this.downstream = t;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(el2 d) {
            // Upstream is stored only when ll2.i accepts d. Downstream receives this observer, so
            // its dispose reaches upstream.
            if (ll2.i(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean b() {
            return this.upstream.b();
        }

        @Override
        public void dispose() {
            // The field is marked disposed before the old upstream is disposed.
            el2 d = this.upstream;
            this.upstream = ll2.DISPOSED;
            d.dispose();
        }

        @Override
        public void onComplete() {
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
                // Both a thrown exception and a null mapper result go to onError instead of
                // onSuccess.
                mappedValue = lh7.e(this.mapper.apply(value), "The mapper returned a null item");
            } catch (Throwable ex) {
                // The error is reported, then forwarded, and onSuccess is skipped.
                ErrorReporter.report(ex);
                this.downstream.onError(ex);
                return;
            }
            this.downstream.onSuccess(mappedValue);
        }
    }
}
