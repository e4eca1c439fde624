/*
 * Reduces a stream to one value: each subscription asks initialSupplier for a fresh container,
 * feeds every upstream item into it through collector, and hands the filled container to the
 * single observer on completion. CollectSubscriber sits between source and observer, acting both
 * as the upstream's observer and as the disposable handed downstream, with a done flag so nothing
 * is delivered after a terminal signal. fuseToObservable offers the same collection as an
 * Observable built from the same three inputs.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Collect the upstream items into a single container provided by the callback.
 *
 * @param <T> the value type of the upstream
 * @param <U> the collection type
 */
public final class CollectSingle<T, U> extends Single<U> implements FuseToObservable<U> {

    public final Subscribable<T> source;

    public final Callable<? extends U> initialSupplier;

    public final BiConsumer<? super U, ? super T> collector;

    public CollectSingle(Subscribable<T> source, Callable<? extends U> initialSupplier, BiConsumer<? super U, ? super T> collector) {
        this.source = source;
        this.initialSupplier = initialSupplier;
        this.collector = collector;
    }

    @Override
    public void subscribeActual(SingleObserver<? super U> observer ) {
        U u;
        try {
            // The container is created per subscription, so two subscribers never share one; if
            // the supplier throws or yields null, the error goes to the observer and the source is
            // never subscribed.
            u = ObjectHelper.requireNonNull(initialSupplier.call(), "The initialSupplier returned a null value");
        } catch (Throwable e) {
            EmptyDisposable.error(e, observer);
            return;
        }

        source.subscribe(new CollectSubscriber<T, U>(observer, u, collector));
    }

    @Override
    public Observable<U> fuseToObservable() {
        return  RxPlugins.onAssembly(new CollectOperator2<T, U>(source, initialSupplier, collector));
    }

    public static final class CollectSubscriber<T, U> implements Observer<T>, Disposable {
        public final SingleObserver<? super U> downstream;

        public final BiConsumer<? super U, ? super T> collector;

        public final U u;

        public Disposable upstream;

        public boolean done;

        public CollectSubscriber(SingleObserver<? super U> actual, U u, BiConsumer<? super U, ? super T> collector) {
            this.downstream = actual;
            this.collector = collector;
            this.u = u;
        }

        @Override
        public void onSubscribe(Disposable  s) {
            // validate rejects a second upstream and keeps the first; only an accepted one is
            // announced downstream, as this subscriber.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                // Example: with a new ArrayList as container and list add as collector, items 1
                // and 2 followed by completion deliver the list [1, 2].
                collector.accept(u, t);
            } catch (Throwable e) {
                // The upstream is cancelled before the error goes down so no more items arrive;
                // onError then sets done, so later signals are ignored.
                upstream.dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // The downstream already got its terminal event, so a second error goes to the
                // global error hook instead.
                RxPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onSuccess(u);
        }
    }
}
