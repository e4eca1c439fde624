/*
 * Counts the items of a Flowable and emits the total as a single Long. subscribeActual attaches a
 * CountSubscriber, which requests everything up front and adds one per item. On completion it
 * hands the count to the observer, and on error it passes the error on instead. fuseToFlowable
 * exposes the same count as a Flowable.
 */
package unnamed;

public final class CountOperator<T> extends Single<Long> implements FuseToFlowable<Long> {
    public final Flowable<T> source;

    public CountOperator(Flowable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Long> observer) {
        this.source.subscribe(new CountSubscriber(observer));
    }

    @Override
    public Flowable<Long> fuseToFlowable() {
        return RxPlugins.onAssembly(new FlowableCount<>(this.source));
    }

    public static final class CountSubscriber implements FlowableSubscriber<Object>, Disposable {
        public final SingleObserver<? super Long> downstream;
        public Subscription subscription;
        /**
         * Plain long with no locking; it relies on onNext calls arriving one at a time. An empty
         * source completes with 0.
         */
        public long count;

        public CountSubscriber(SingleObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public boolean isDisposed() {
            // Disposal is shown by the CANCELLED sentinel, which is also set when the source
            // terminates.
            return this.subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.subscription, subscription)) {
                this.subscription = subscription;
                this.downstream.onSubscribe(this);
                // Requests Long.MAX_VALUE after exposing itself downstream, so counting never
                // waits on demand.
                subscription.request(Long.MAX_VALUE);
            }

        }

        @Override
        public void dispose() {
            this.subscription.cancel();
            this.subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onNext(Object t) {
            ++this.count;
        }

        @Override
        public void onError(Throwable t) {
            this.subscription = SubscriptionHelper.CANCELLED;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            this.subscription = SubscriptionHelper.CANCELLED;
            this.downstream.onSuccess(this.count);
        }
    }
}
