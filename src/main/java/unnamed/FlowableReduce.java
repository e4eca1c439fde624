/*
 * Folds every item of a publisher into one value with a binary reducer and reports it to a
 * single-result observer. The observer gets success with the folded value, plain completion when
 * the source emitted nothing, or the error. ReduceSubscriber holds the running value and a done
 * flag, and after the first terminal event or dispose no further signal reaches downstream.
 */
package unnamed;

public final class FlowableReduce<T> extends SettingsSource<T> implements FlowableConvertible<T> {
    public final BiFunction<T, T, T> reducer;
    public final Publisher<T> source;

    public static final class ReduceSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        public final SingleObserverCallback2<? super T> downstream;
        public boolean done;
        public final BiFunction<T, T, T> reducer;
        public Subscription upstream;
        public T value;

        public ReduceSubscriber(SingleObserverCallback2<? super T> observer, BiFunction<T, T, T> biFunction) {
            this.downstream = observer;
            this.reducer = biFunction;
        }

        @Override
        public boolean isDisposed() {
            return this.done;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Requests an unbounded amount because every item must be seen before a result
                // exists.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void dispose() {
            this.upstream.cancel();
            this.done = true;
        }

        @Override
        public void onComplete() {
            // With a sum reducer and items 1, 2, 3 the value goes 1, 3, 6 and onSuccess(6) is
            // sent. A source with no items leaves value null and completes instead.
            if (!this.done) {
                this.done = true;
                T result = this.value;
                if (result != null) {
                    this.downstream.onSuccess(result);
                } else {
                    this.downstream.onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            // Errors that arrive after a terminal signal or dispose go to the global handler
            // rather than downstream, so downstream sees at most one terminal event.
            if (this.done) {
                RxPlugins.onError(error);
                return;
            }
            this.done = true;
            this.downstream.onError(error);
        }

        @Override
        public void onNext(T item) {
            if (!this.done) {
                T current = this.value;
                // The first item is stored as is, without calling the reducer.
                if (current == null) {
                    this.value = item;
                    return;
                }
                try {
                    this.value = ObjectHelper.requireNonNull(this.reducer.apply(current, item), "The reducer returned a null value");
                } catch (Throwable error) {
                    ErrorReporter.throwIfFatal(error);
                    this.upstream.cancel();
                    onError(error);
                }
            }
        }
    }

    public FlowableReduce(Publisher<T> publisher, BiFunction<T, T, T> biFunction) {
        this.source = publisher;
        this.reducer = biFunction;
    }

    @Override
    public void subscribeActual(SingleObserverCallback2<? super T> observer) {
        this.source.subscribe(new ReduceSubscriber<>(observer, this.reducer));
    }

    @Override
    public Publisher<T> toFlowable() {
        return RxPlugins.onAssembly(new ReduceOperator<>(this.source, this.reducer));
    }
}
