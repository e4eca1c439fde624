/*
 * Maybe operator that forwards the upstream success value only when the predicate accepts it and
 * turns a rejected value into completion. subscribeActual wraps each downstream observer in a
 * FilterObserver, which sits between source and downstream as both observer and disposable;
 * completion and errors pass straight through.
 */
package unnamed;

public final class MaybeFilter<T> extends TransformedSource<T, T> {

    public final ThrowingPredicate<? super T> predicate;

    public MaybeFilter(MaybeSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(SingleObserverCallback2<? super T> observer) {
        source.subscribe(new FilterObserver<>(observer, predicate));
    }

    public static final class FilterObserver<T> implements SingleObserverCallback2<T>, Disposable {

        public final SingleObserverCallback2<? super T> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public FilterObserver(SingleObserverCallback2<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription; downstream receives this observer rather
            // than the upstream, so its dispose calls come through here.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // The field is swapped to DISPOSED before disposing, so isDisposed reports true from
            // then on.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            boolean b;
            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                // After throwIfFatal, a predicate exception goes to onError and the value is not
                // delivered.
                ErrorReporter.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            // With a predicate x > 0, an upstream 5 reaches onSuccess and an upstream -1 ends as
            // onComplete.
            if (b) {
                downstream.onSuccess(value);
            } else {
                downstream.onComplete();
            }
        }
    }
}
