package unnamed;

/**
 * Counts the values of the source and emits the count when it completes.
 */
public final class FlowableCount<T> extends Flowable<Long> {
    public final Publisher<T> source;

    public FlowableCount(Publisher<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super Long> s) {
        source.subscribe(new CountSubscriber(s));
    }

    static final class CountSubscriber extends DeferredScalarSubscription<Long> implements FlowableSubscriber<Object> {
        Subscription upstream;

        long count;

        CountSubscriber(ResultObserver<? super Long> downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            count++;
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            complete(count);
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.cancel();
        }
    }
}
