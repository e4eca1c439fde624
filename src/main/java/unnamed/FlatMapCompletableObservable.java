/*
 * Maps each item of a Publisher to a CompletableSource, subscribes to all of them, and completes
 * once the source and every inner source have finished. subscribeActual attaches a
 * FlatMapCompletableObserver whose atomic count holds one unit for the upstream plus one per
 * running inner source; whichever terminal event drops it to zero signals the downstream. With a
 * bounded prefetch, demand starts at prefetch and rises by one each time work finishes without
 * ending the stream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapCompletableObservable<T> extends Completable implements FlowableConvertible<T> {

    public final Publisher<T> source;
    public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;
    public final boolean delayErrors;
    public final int prefetch;

    public FlatMapCompletableObservable(Publisher<T> source,
                                        ThrowingFunction<? super T, ? extends CompletableSource> mapper,
                                        boolean delayErrors,
                                        int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
        this.prefetch = prefetch;
    }

    @Override
    public Publisher<T> toFlowable() {
        return RxPlugins.onAssembly(new FlowableFlatMapCompletable<>(source, mapper, delayErrors, prefetch));
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new FlatMapCompletableObserver<>(observer, mapper, delayErrors, prefetch));
    }

    public static final class FlatMapCompletableObserver<T> extends AtomicInteger implements FlowableSubscriber<T>, Disposable {

        public final CompletableObserver downstream;
        public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;
        public final boolean delayErrors;
        public final CompositeDisposable active;
        public final ErrorCollector errors;
        public final int prefetch;

        public Subscription upstream;

        public volatile boolean disposed;

        public FlatMapCompletableObserver(
                CompletableObserver observer,
                ThrowingFunction<? super T, ? extends CompletableSource> mapper,
                boolean delayErrors, int maxConcurrency) {
            this.downstream = observer;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new ErrorCollector();
            this.active = new CompositeDisposable();
            this.prefetch = maxConcurrency;
            // The initial 1 stands for the upstream, so the count cannot reach zero while the
            // source may still emit.
            lazySet(1);
        }

        @Override
        public void dispose() {
            disposed = true;
            upstream.cancel();
            active.dispose();
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);

                int p = prefetch;
                // Integer.MAX_VALUE means unbounded: Long.MAX_VALUE is requested once and never
                // replenished. Otherwise a prefetch of 4, for example, requests 4 now and one more
                // for each finished unit.
                if (p == Integer.MAX_VALUE) {
                    s.request(Long.MAX_VALUE);
                } else {
                    s.request(p);
                }
            }
        }

        @Override
        public void onNext(T t) {
            CompletableSource cs;

            try {
                cs = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                // Fatal errors are rethrown; any other mapper failure stops the source and is
                // handled as an upstream error.
                ErrorReporter.throwIfFatal(ex);
                upstream.cancel();
                onError(ex);
                return;
            }

            // Counted before subscribing, so an inner source that completes synchronously inside
            // subscribe cannot drop the count to zero early.
            getAndIncrement();

            InnerObserver inner = new InnerObserver();

            if (!disposed && active.add(inner)) {
                cs.subscribe(inner);
            }
        }

        public void innerError(InnerObserver inner, Throwable e) {
            active.delete(inner);
            onError(e);
        }

        public void innerComplete(InnerObserver inner) {
            active.delete(inner);
            onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // Errors that the collector refuses go to RxPlugins.onError rather than to the
            // downstream.
            if (errors.add(e)) {
                if (delayErrors) {
                    // With delayErrors an error only ends one unit of work; the last unit to
                    // finish reports the collected error, and the others request a replacement
                    // item.
                    if (decrementAndGet() == 0) {
                        e = errors.terminate();
                        downstream.onError(e);
                    } else {
                        if (prefetch != Integer.MAX_VALUE) {
                            upstream.request(1);
                        }
                    }
                } else {
                    dispose();
                    // getAndSet(0) lets only the first error that finds pending work reach the
                    // downstream; later errors see 0 and are not forwarded.
                    if (getAndSet(0) > 0) {
                        e = errors.terminate();
                        downstream.onError(e);
                    }
                }
            } else {
                RxPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // Shared by upstream completion and innerComplete. Trace with prefetch 2: the count
            // starts at 1 and items A and B raise it to 3. A completes and drops it to 2,
            // requesting one item. The source completes and drops it to 1. B completes and drops
            // it to 0, so the downstream gets onComplete, or onError if delayed errors were
            // collected.
            if (decrementAndGet() == 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
            } else {
                if (prefetch != Integer.MAX_VALUE) {
                    upstream.request(1);
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return active.isDisposed();
        }

        public final class InnerObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onError(Throwable e) {
                innerError(this, e);
            }

            @Override
            public void onComplete() {
                innerComplete(this);
            }

            @Override
            public void dispose() {
                DisposableHelper.dispose(this);
            }

            @Override
            public boolean isDisposed() {
                return DisposableHelper.isDisposed(get());
            }
        }
    }
}
