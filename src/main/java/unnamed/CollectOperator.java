/*
 * Gathers every item of an upstream publisher into a collection made fresh for each subscription
 * and emits that collection once, when upstream completes.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class CollectOperator<T, U extends Collection<? super T>> extends UpstreamOperator<T, U> {

    public final Callable<U> collectionSupplier;

    public CollectOperator(Publisher<T> source, Callable<U> collectionSupplier) {
        super(source);
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(ResultObserver<? super U> consumer) {
        U coll;

        // If the supplier throws or returns null, the error goes straight to the consumer and
        // upstream is never subscribed.
        try {
            coll = ObjectHelper.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            // Fatal errors are rethrown here; the rest are delivered to the consumer as an error
            // signal.
            ErrorReporter.throwIfFatal(ex);
            EmptySubscription.error(ex, consumer);
            return;
        }

        upstream.subscribe(new CollectSubscriber(consumer, coll));
    }

    public static final class CollectSubscriber<T, U extends Collection<? super T>>
        extends DeferredValueSubscription<U>
        implements FlowableSubscriber<T>, Subscription {

        public Subscription subscription;

        public CollectSubscriber(ResultObserver<? super U> actual, U collection) {
            super(actual);
            this.value = collection;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // The upstream subscription is stored only when validate accepts it, so each
            // subscriber keeps a single upstream.
            if (SubscriptionHelper.validate(this.subscription, s)) {
                subscription = s;

                downstream.onSubscribe(this);

                // Downstream gets this subscription first so it can cancel, then everything is
                // requested at once, since items go into the collection whatever the downstream
                // demand.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            subscription.cancel();
        }

        @Override
        public void onNext(T t) {
            U collection = value;
            if (collection != null) {
                collection.add(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Dropping the collection makes any later onNext a no-op.
            value = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            complete(value);
        }
    }
}
