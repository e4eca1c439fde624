/*
 * Maps each upstream item to a CompletableSource, runs those sources concurrently, and gives
 * downstream only a final completion or error, never items. The observer keeps an atomic count of
 * live sources, one for the upstream plus one per running inner, and whichever decrement reaches
 * zero sends the terminal signal. With a bounded maxConcurrency it first requests that many items,
 * then one more as each source ends. Errors gather in ErrorCollector and either wait for all
 * sources (delayErrors) or cancel everything at once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FlowableFlatMapCompletable<T> extends UpstreamOperator<T, T> {
    public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;
    public final boolean delayErrors;
    public final int maxConcurrency;

    public FlowableFlatMapCompletable(
            Publisher<T> source,
            ThrowingFunction<? super T, ? extends CompletableSource> mapper,
            boolean delayErrors, int maxConcurrency) {
        super(source);
        this.mapper = mapper;
        this.delayErrors = delayErrors;
        this.maxConcurrency = maxConcurrency;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        this.upstream.subscribe(new FlatMapCompletableObserver<T>(observer, this.mapper,
                this.delayErrors, this.maxConcurrency));
    }

    /**
     * Its own counter, driven by lazySet, getAndIncrement, decrementAndGet and getAndSet, tracks
     * the live sources.
     */
    public static final class FlatMapCompletableObserver<T>
            extends BaseOfferCounter<T>
            implements FlowableSubscriber<T> {

        public final ResultObserver<? super T> downstream;
        public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;
        public final boolean delayErrors;
        public final ErrorCollector errors;
        public final CompositeDisposable observers;

        public Subscription upstream;

        public volatile boolean cancelled;

        public final int maxConcurrency;

        public FlatMapCompletableObserver(ResultObserver<? super T> downstream,
                ThrowingFunction<? super T, ? extends CompletableSource> mapper,
                boolean delayErrors, int maxConcurrency) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new ErrorCollector();
            this.observers = new CompositeDisposable();
            this.maxConcurrency = maxConcurrency;
            // Starts at 1 for the upstream itself. Trace for two items: onNext twice brings it to
            // 3, both inners complete to 1, and upstream onComplete brings it to 0, which emits
            // onComplete.
            this.lazySet(1);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);

                int c = this.maxConcurrency;
                // Integer.MAX_VALUE means unbounded and is requested as Long.MAX_VALUE; a value of
                // 4 requests exactly 4 items.
                if (c == Integer.MAX_VALUE) {
                    this.upstream.request(Long.MAX_VALUE);
                } else {
                    this.upstream.request(c);
                }
            }
        }

        @Override
        public void onNext(T value) {
            CompletableSource cs;

            try {
                cs = ObjectHelper.requireNonNull(this.mapper.apply(value),
                        "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Otherwise upstream is cancelled and the failure takes
                // the same path as an upstream error.
                ErrorReporter.throwIfFatal(ex);
                this.upstream.cancel();
                this.onError(ex);
                return;
            }

            // Counted before subscribing, so a source that completes during subscribe cannot drop
            // the count to zero early.
            getAndIncrement();

            InnerObserver inner = new InnerObserver();

            // Skipped after cancellation, or when observers does not accept the inner.
            if (!cancelled && observers.add(inner)) {
                cs.subscribe(inner);
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error that errors cannot record goes to RxPlugins.onError instead.
            if (this.errors.add(e)) {
                if (this.delayErrors) {
                    // Delay mode treats this error as one source ending. The last ending emits the
                    // collected error; otherwise one replacement item is requested, as in
                    // onComplete.
                    if (decrementAndGet() == 0) {
                        Throwable ex = this.errors.terminate();
                        this.downstream.onError(ex);
                    } else if (this.maxConcurrency != Integer.MAX_VALUE) {
                        this.upstream.request(1);
                    }
                } else {
                    // Immediate mode cancels everything. getAndSet(0) lets only the first error
                    // that sees a positive count emit; later errors find 0.
                    cancel();
                    if (getAndSet(0) > 0) {
                        Throwable ex = this.errors.terminate();
                        this.downstream.onError(ex);
                    }
                }
            } else {
                RxPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // Shared by upstream completion and innerComplete. Whichever brings the count to zero
            // emits, sending an error if delay mode collected one.
            if (decrementAndGet() == 0) {
                Throwable ex = this.errors.terminate();
                if (ex != null) {
                    this.downstream.onError(ex);
                } else {
                    this.downstream.onComplete();
                }
            } else {
                if (this.maxConcurrency != Integer.MAX_VALUE) {
                    this.upstream.request(1);
                }
            }
        }

        @Override
        public void cancel() {
            this.cancelled = true;
            this.upstream.cancel();
            this.observers.dispose();
        }

        public void innerError(InnerObserver inner, Throwable e) {
            // The inner is removed before the shared path, so cancel will not dispose it again.
            this.observers.delete(inner);
            this.onError(e);
        }

        public void innerComplete(InnerObserver inner) {
            this.observers.delete(inner);
            this.onComplete();
        }

        @Override
        public void clear() {
            // no-op
        }

        @Override
        public boolean isEmpty() {
            // Fusion stubs: the queue is always empty and poll returns null, since no items ever
            // pass downstream.
            return true;
        }

        @Override
        public T poll() throws Exception {
            return null;
        }

        @Override
        public int requestFusion(int mode) {
            // Only bit 2 of the requested mode is granted.
            return mode & 2;
        }

        @Override
        public void request(long n) {
        }

        /**
         * Holds its Disposable, set once, and forwards its signals to the parent together with
         * itself, so the parent can remove it from observers.
         */
        public final class InnerObserver
                extends AtomicReference<Disposable>
                implements CompletableObserver, Disposable {

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onError(Throwable e) {
                FlatMapCompletableObserver.this.innerError(this, e);
            }

            @Override
            public void onComplete() {
                FlatMapCompletableObserver.this.innerComplete(this);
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
