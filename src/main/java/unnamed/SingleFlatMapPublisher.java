/*
 * Takes a single-value source, maps its value to a publisher, and relays that publisher's items,
 * completion and error downstream. FlatMapSingleSubscriber first observes the single source, then
 * subscribes itself to the mapped publisher, and serves as the downstream's subscription
 * throughout. Its AtomicLong base is passed to the deferred helpers, so requests made before the
 * inner subscription exists are kept and forwarded once it is set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMapPublisher<T, R> extends Observable3<R> {
    public final Publisher3<T> source;
    public final ThrowingFunction<? super T, ? extends Publisher2<? extends R>> mapper;

    public SingleFlatMapPublisher(Publisher3<T> source, ThrowingFunction<? super T, ? extends Publisher2<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(ResultObserver<? super R> downstream) {
        source.subscribe(new FlatMapSingleSubscriber<>(downstream, mapper));
    }

    public static final class FlatMapSingleSubscriber<S, T> extends AtomicLong implements SingleObserver<S>,
            FlowableSubscriber<T>, Subscription {
        public final ResultObserver<? super T> downstream;
        public final ThrowingFunction<? super S, ? extends Publisher2<? extends T>> mapper;
        /**
         * Stays empty until the inner publisher calls onSubscribe, and is filled through
         * deferredSetOnce.
         */
        public final AtomicReference<Subscription> subscription;

        public Disposable upstream;

        public FlatMapSingleSubscriber(ResultObserver<? super T> downstream,
                                ThrowingFunction<? super S, ? extends Publisher2<? extends T>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.subscription = new AtomicReference<Subscription>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstream = d;
            // The downstream receives this object as its subscription before any inner publisher
            // exists, which is why its requests are deferred.
            downstream.onSubscribe(this);
        }

        @Override
        public void onSubscribe(Subscription s) {
            SubscriptionHelper.deferredSetOnce(this.subscription, this, s);
        }

        @Override
        public void cancel() {
            // Cancels both stages, because cancellation may arrive while either the single source
            // or the inner publisher is active.
            upstream.dispose();
            SubscriptionHelper.cancel(subscription);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSuccess(S t) {
            Publisher2<? extends T> o;

            try {
                // A mapper exception or a null result goes to onError after the throwIfFatal
                // check, and no inner subscription is made.
                o = ObjectHelper.requireNonNull(mapper.apply(t), "the mapper returned a null Publisher");
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            // Subscribing this same object routes the inner publisher's onSubscribe, onNext and
            // terminal signals through the relays above.
            o.subscribe(this);
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.deferredRequest(subscription, this, n);
        }
    }
}
