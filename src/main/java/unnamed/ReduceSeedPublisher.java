/*
 * Reduces every item of a Publisher2 into one result, starting from a seed, and delivers it as a
 * Single. The subscriber requests all items at once, folds each one into value with the reducer,
 * and emits the final value on completion, so an empty source yields the seed. A non-null value
 * marks the subscriber as still running. Setting value to null on any terminal event makes later
 * signals no-ops, and late errors go to RxPlugins.
 */
package unnamed;

public final class ReduceSeedPublisher<T, R> extends Single<R> {

    public final Publisher2<T> source;

    public final R seed;

    public final BiFunction<R, ? super T, R> reducer;

    public ReduceSeedPublisher(Publisher2<T> source, R seed, BiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seed = seed;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        source.subscribe(new ReduceSeedSubscriber<T, R>(observer, reducer, seed));
    }

    public static final class ReduceSeedSubscriber<T, R> implements FlowableSubscriber<T>, Disposable {

        public final SingleObserver<? super R> downstream;

        public final BiFunction<R, ? super T, R> reducer;

        /**
         * Running result. It is null once terminated, and also when the seed itself is null, in
         * which case onNext is ignored and onComplete emits nothing.
         */
        public R value;

        public Subscription upstream;

        public ReduceSeedSubscriber(SingleObserver<? super R> actual, BiFunction<R, ? super T, R> reducer, R value) {
            this.downstream = actual;
            this.value = value;
            this.reducer = reducer;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Requests without bound, since every item must be folded in.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onNext(T item) {
            R v = value;
            if (v != null) {
                // Example with seed 0 and a summing reducer over 1, 2, 3: value goes 1, 3, 6, and
                // onComplete emits 6.
                try {
                    value = ObjectHelper.requireNonNull(reducer.apply(v, item), "The reducer returned a null value");
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    // A throwing or null-returning reducer cancels the source and fails the Single
                    // through onError. That call clears value, so any later items are dropped.
                    upstream.cancel();
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (value != null) {
                value = null;
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onError(t);
            } else {
                RxPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            R v = value;
            if (v != null) {
                value = null;
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(v);
            }
        }
    }
}
