/*
 * Mirrors the upstream, but if it completes without emitting an item, subscribes to a fallback
 * source and mirrors that instead. One subscriber serves both sources. A shared arbiter, handed to
 * the downstream before the upstream subscription, switches between their subscriptions, so the
 * downstream sees a single subscription. Example: an empty upstream followed by a fallback that
 * emits A and B yields A, B, complete.
 */
package unnamed;

public final class SwitchIfEmptyObservable<T> extends UpstreamOperator<T, T> {
    public final Publisher2<? extends T> otherSource;

    public SwitchIfEmptyObservable(FlowSource<T> source, Publisher2<? extends T> other) {
        super(source);
        this.otherSource = other;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        EmptyFallbackSubscriber s = new EmptyFallbackSubscriber(observer,
                this.otherSource);
        observer.onSubscribe(s.arbiter);
        this.upstream.subscribe(s);
    }

    public static final class EmptyFallbackSubscriber<T> implements FlowSubscriber<T> {
        public final ResultObserver<? super T> downstream;
        public final Publisher2<? extends T> other;
        public final SubscriptionBase arbiter = new SubscriptionBase(false);
        public boolean empty;

        public EmptyFallbackSubscriber(ResultObserver<? super T> observer, Publisher2<? extends T> other) {
            this.downstream = observer;
            this.other = other;
            this.empty = true;
        }

        @Override
        public void onSubscribe(Subscription s) {
            this.arbiter.setSubscription(s);
        }

        @Override
        public void onNext(T t) {
            if (this.empty) {
                this.empty = false;
            }
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (this.empty) {
                // The flag is cleared first so the fallback's own completion, even an empty one,
                // goes downstream instead of subscribing again.
                this.empty = false;
                this.other.subscribe(this);
                return;
            }
            this.downstream.onComplete();
        }
    }
}
