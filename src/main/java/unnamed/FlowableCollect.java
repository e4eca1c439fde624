/*
 * Collects every upstream item into one container from seedSupplier, calling accumulator with the
 * container and each item. That container is emitted once when the upstream completes. A failing
 * or null seed goes to the subscriber as an error, and the upstream is then never subscribed.
 * ScanSeedSubscriber requests all upstream items and holds the single result through
 * DeferredScalarSubscription.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FlowableCollect<T, U> extends UpstreamOperator<T, U> {
    public final Callable<? extends U> seedSupplier;
    public final BiConsumer<? super U, ? super T> accumulator;

    public FlowableCollect(Publisher<T> source, Callable<? extends U> seedSupplier, BiConsumer<? super U, ? super T> accumulator) {
        super(source);
        this.seedSupplier = seedSupplier;
        this.accumulator = accumulator;
    }

    @Override
    public void subscribeActual(ResultObserver<? super U> actual) {
        U initialValue;
        try {
            // A fresh seed per subscription, so separate subscribers never share a container.
            initialValue = ObjectHelper.requireNonNull(this.seedSupplier.call(), "The initial value supplied is null");
        } catch (Throwable ex) {
            EmptySubscription.error(ex, actual);
            return;
        }

        this.upstream.subscribe(new ScanSeedSubscriber<>(actual, initialValue, this.accumulator));
    }

    public static final class ScanSeedSubscriber<T, U> extends DeferredScalarSubscription<U> implements FlowableSubscriber<T> {
        public final BiConsumer<? super U, ? super T> accumulator;
        public final U value;
        public Subscription upstream;
        public boolean done;

        public ScanSeedSubscriber(ResultObserver<? super U> actual, U initialValue, BiConsumer<? super U, ? super T> accumulator) {
            super(actual);
            this.accumulator = accumulator;
            this.value = initialValue;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // Everything is requested at once; Long.MAX_VALUE means unbounded.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            this.upstream.cancel();
        }

        @Override
        public void onNext(T t) {
            if(done) {
                return;
            }
            try {
                // The accumulator changes the container in place; value itself keeps the same
                // reference.
                this.accumulator.accept(this.value, t);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                // Upstream is cancelled before the error goes downstream; onError sets done, so
                // later items and completion are ignored.
                this.upstream.cancel();
                this.onError(ex);
            }
        }

        @Override
        public void onError(Throwable t) {
            if(done) {
                // A second terminal error has no downstream to reach and goes to
                // RxPlugins.onError.
                RxPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if(done) {
                return;
            }
            this.done = true;
            // Emits the filled container as the single result.
            this.complete(this.value);
        }
    }
}
