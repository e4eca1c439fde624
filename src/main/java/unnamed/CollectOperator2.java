/*
 * Reduces a source's items into one container. subscribeActual asks initialSupplier for a fresh
 * container per subscription, then subscribes a CollectSubscriber that passes each item to
 * collector. On completion it emits that container once and then completes. A supplier failure
 * reaches the observer through EmptyDisposable.error and the source is never subscribed; a
 * collector failure disposes upstream and is sent down as onError. The done flag keeps terminal
 * handling to one occurrence.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CollectOperator2<T, U> extends ObservableSource2<T, U> {
    public final Callable<? extends U> initialSupplier;
    public final BiConsumer<? super U, ? super T> collector;

    public CollectOperator2(Subscribable<T> source, Callable<? extends U> initialSupplier,
                           BiConsumer<? super U, ? super T> collector) {
        super(source);
        this.initialSupplier = initialSupplier;
        this.collector = collector;
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        U u;

        try {
            // A null container counts as a failure: requireNonNull throws, and the catch below
            // reports it to the observer.
            u = ObjectHelper.requireNonNull(initialSupplier.call(), "The initialSupplier returned a null value");
        } catch (Throwable e) {
            EmptyDisposable.error(e, observer);
            return;
        }

        source.subscribe(new CollectSubscriber<T, U>(observer, u, collector));
    }

    public static final class CollectSubscriber<T, U> implements Observer<T>, Disposable {
        public final BiConsumer<? super U, ? super T> collector;
        public final U value;
        public final Observer<? super U> downstream;

        public Disposable upstream;

        public boolean done;

        public CollectSubscriber(Observer<? super U> observer, U value, BiConsumer<? super U, ? super T> collector) {
            this.downstream = observer;
            this.collector = collector;
            this.value = value;
        }

        @Override
        public void onSubscribe(Disposable observer) {
            if (DisposableHelper.validate(this.upstream, observer)) {
                this.upstream = observer;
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
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            // The same container object that collector mutated is emitted as the single onNext,
            // immediately followed by onComplete.
            downstream.onNext(value);
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error after termination can't go downstream again, so it is handed to
                // RxPlugins.onError instead of being dropped.
                RxPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                collector.accept(value, t);
            } catch (Throwable ex) {
                // Upstream is disposed first so no further items are pushed; onError then sets
                // done, and later onNext calls are ignored.
                upstream.dispose();
                onError(ex);
            }
        }
    }
}
