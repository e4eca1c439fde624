/*
 * Relays source items downstream and, whenever another signal arrives, settles the count of
 * emitted items, requests one more source item and forwards that signal to a subject.
 */
package unnamed;

public abstract class OtherTriggeredSubscriber<T, U> extends SubscriptionBase implements FlowableSubscriber<T> {
    public final ResultObserver<? super T> downstream;

    public final Subject<U> other;

    public final Subscription upstream;

    /**
     * Items emitted since the last trigger; zeroed in onOtherNext after being passed to produced.
     */
    public long produced;

    public OtherTriggeredSubscriber(ResultObserver<? super T> downstream, Subject<U> other, Subscription upstream) {
        super(false);
        this.downstream = downstream;
        this.other = other;
        this.upstream = upstream;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        setSubscription(s);
    }

    @Override
    public final void cancel() {
        super.cancel();
        upstream.cancel();
    }

    public final void onOtherNext(U u) {
        // allow more source emissions
        setSubscription(EmptySubscription.INSTANCE);

        long p = produced;
        if (p != 0L) {
            produced = 0L;
            produced(p);
        }
        // One item per trigger: the source is asked for a single item, after the count has been
        // settled.
        upstream.request(1L);

        other.onNext(u);
    }

    @Override
    public final void onNext(T t) {
        produced++;
        downstream.onNext(t);
    }


}
