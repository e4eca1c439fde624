/*
 * Subscribes to a publisher and, on each item it emits, subscribes the source to the parent
 * subscriber again. Errors or completion from that publisher cancel the parent and end the
 * parent's downstream. The AtomicInteger base serialises these resubscriptions: only the caller
 * that moves the counter from zero runs the loop, and the loop repeats once for each item that
 * arrived in the meantime.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class DrainSubscriber<T, U> extends AtomicInteger implements FlowableSubscriber<Object>, Subscription {
    public OtherTriggeredSubscriber<T, U> parent;
    public final Publisher<T> source;
    public final AtomicReference<Subscription> subscription;
    public final AtomicLong requested;

    public DrainSubscriber(Publisher<T> source) {
        this.source = source;
        this.subscription = new AtomicReference<>();
        this.requested = new AtomicLong();
    }

    @Override
    public void onSubscribe(Subscription s) {
        // The subscription may arrive after request calls; deferredSetOnce passes on the demand
        // collected in requested once it is set.
        SubscriptionHelper.deferredSetOnce(this.subscription, this.requested, s);
    }

    @Override
    public void onNext(Object t) {
        if (this.getAndIncrement() == 0) {
            do {
                if (this.subscription.get() == SubscriptionHelper.CANCELLED) {
                    return;
                }

                this.source.subscribe(this.parent);
            } while(this.decrementAndGet() != 0);
        }

    }

    @Override
    public void onError(Throwable ex) {
        this.parent.cancel();
        this.parent.downstream.onError(ex);
    }

    @Override
    public void onComplete() {
        this.parent.cancel();
        this.parent.downstream.onComplete();
    }

    @Override
    public void request(long n) {
        SubscriptionHelper.deferredRequest(this.subscription, this.requested, n);
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this.subscription);
    }
}
