/*
 * Collects every item of a Publisher into a collection and emits it as a single Single value when
 * the source completes. Each subscription gets a fresh collection from the supplier, and a
 * throwing supplier or a null collection fails the observer without subscribing to the source.
 * CollectSubscriber requests all items, adds each one, and passes the collection downstream on
 * completion or the error on failure. toFlowable builds the Publisher form through
 * CollectOperator.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class ToCollectionSingle<T, U extends Collection<? super T>> extends Single<U> implements FlowableConvertible<U> {
    public final Publisher<T> source;
    public final Callable<U> collectionSupplier ;



    public ToCollectionSingle(Publisher<T> source) {
        // The supplier from EmptyListProvider is cast unchecked to the requested collection type.
        this(source, (Callable<U>) (Callable) EmptyListProvider.emptyListCallable());
    }

    public ToCollectionSingle(Publisher<T> source, Callable<U> collectionSupplier) {
        this.source = source;
        this.collectionSupplier = collectionSupplier;
    }


    @Override
    public Publisher<U> toFlowable() {
        return RxPlugins.onAssembly(new CollectOperator<T, U>(source, collectionSupplier));
    }

    @Override
    public void subscribeActual(final SingleObserver<? super U> observer) {
        U collection ;

        try {
            collection = ObjectHelper.requireNonNull(
                    collectionSupplier.call(),
                    "The collectionSupplier returned a null collection. " + "Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            // Fatal errors are rethrown; others are reported to the observer, and the return keeps
            // the source unsubscribed.
            ErrorReporter.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }

        source.subscribe(new CollectSubscriber<T, U>(observer, collection));
    }

    public static final class CollectSubscriber<T, U extends Collection<? super T>>
            implements FlowableSubscriber<T>, Disposable {
        public final SingleObserver<? super U> downstream;

        public U collection;

        public Subscription subscription;


        public CollectSubscriber(SingleObserver<? super U> actual, U collection) {
            this.downstream = actual;
            this.collection = collection;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Only the first subscription is kept; validate rejects a second one.
            if (SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;

                downstream.onSubscribe(this);

                // Requests an unbounded number of items, since the whole source must be collected
                // before anything is emitted.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            collection.add(t);
        }

        @Override
        public void onError(Throwable t) {
            // Drops the partly filled collection so it is never emitted.
            collection = null;
            subscription = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            subscription = SubscriptionHelper.CANCELLED;
            downstream.onSuccess(collection);
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            // True after dispose, an error or completion, since each of these sets CANCELLED.
            return subscription == SubscriptionHelper.CANCELLED;
        }
    }
}
