package unnamed;

/**
 * Relays the items from the upstream while they satisfy the given {@link ThrowingPredicate}.
 * The first item that fails the predicate disposes the upstream and completes the downstream.
 *
 * <p>If the predicate itself throws, the error will be delivered to the downstream
 * and the sequence is terminated (the upstream gets disposed).
 *
 * @param <T> the source and result value type
 */
public final class FilterObservable<T> extends SourceBackedAdapter<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public FilterObservable(Subscribable<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new FilterObserver<T>(observer, predicate));
    }

    public static final class FilterObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public FilterObserver(Observer<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second upstream, so only the first one is kept.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // The downstream gets this observer, so its dispose() reaches the upstream.
                downstream.onSubscribe(this);
            }
        }

        /**
         * This requires that onSubscribe has already set upstream.
         */
        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        /**
         * Items arriving after termination are dropped.
         */
        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown instead of being delivered to onError.
                ErrorReporter.throwIfFatal(ex);
                // The upstream is disposed before the error is signalled, so it stops emitting.
                // onError then sets done.
                upstream.dispose();
                onError(ex);
                return;
            }

            if (!b) {
                // done is set before dispose, so any item or completion emitted during the dispose
                // is ignored.
                done = true;
                upstream.dispose();
                downstream.onComplete();
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // A second terminal error goes to the global handler, so the downstream is never
                // signalled twice.
                RxPlugins.onError(t);
                return;
            }
            done = true;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            downstream.onComplete();
        }
    }
}
