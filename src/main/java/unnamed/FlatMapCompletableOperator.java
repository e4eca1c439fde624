/*
 * Maps each upstream item to a completable source and subscribes to all of them at once.
 * Downstream never receives items, only one terminal event. An atomic counter starts at 1 for the
 * upstream, gains one per inner source and loses one as each finishes, and completion is sent when
 * it reaches zero. Errors are gathered in a collector. Without delayErrors the first error
 * disposes everything and is emitted at once; with it the error waits until all participants have
 * finished. Inner observers report back through innerComplete and innerError, which also remove
 * them from the shared composite.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapCompletableOperator<T> extends ObservableSource2<T, T> {

    public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;

    public final boolean delayErrors;

    public FlatMapCompletableOperator(Subscribable<T> source, ThrowingFunction<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        super(source);
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new CompletableSubscriber<T>(observer, mapper, delayErrors));
    }

    public static final class CompletableSubscriber<T> extends BasicIntQueueDisposable<T>
            implements Observer<T> {

        public final Observer<? super T> downstream;

        public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;

        public final boolean delayErrors;

        public final ErrorCollector errors;

        public final CompositeDisposable inners;

        public Disposable upstream;

        public volatile boolean disposed;

        public CompletableSubscriber(Observer<? super T> observer, ThrowingFunction<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
            this.downstream = observer;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new ErrorCollector();
            this.inners = new CompositeDisposable();
            // The initial 1 stands for the upstream. Example: upstream emits two items, so the
            // counter goes 1→2→3; two inner completions give 2→1 and upstream completion gives
            // 1→0, which triggers downstream onComplete.
            lazySet(1);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so upstream is set only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            CompletableSource cs;

            try {
                // A failing or null-returning mapper cancels upstream and is handled like any
                // other error, so delayErrors still decides whether it ends the stream at once.
                cs = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            // The counter is raised before the inner subscribes. An inner that completes
            // synchronously therefore cannot drop it to zero while upstream is still active.
            getAndIncrement();

            InnerObserver inner = new InnerObserver();

            // After dispose, or when the composite refuses the inner, the completable source is
            // never subscribed.
            if (!disposed && inners.add(inner)) {
                cs.subscribe(inner);
            }
        }

        @Override
        public void onComplete() {
            // Only the decrement that reaches zero terminates. If errors were collected in
            // delayErrors mode, that error is emitted instead of completion.
            if (decrementAndGet() == 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // When the collector refuses the error, it goes to the global plugin handler rather
            // than downstream.
            if (errors.add(t)) {
                if (delayErrors) {
                    // In delayErrors mode an error counts as one finished participant. The
                    // collected error is emitted only when the counter reaches zero.
                    if (decrementAndGet() == 0) {
                        t = errors.terminate();
                        downstream.onError(t);
                    }
                } else {
                    dispose();
                    // getAndSet(0) lets only the first terminating path emit. A later onComplete
                    // then decrements 0 to -1, which is never 0, so nothing more reaches
                    // downstream.
                    if (getAndSet(0) > 0) {
                        t = errors.terminate();

                        downstream.onError(t);
                    }
                }
            } else {
                RxPlugins.onError(t);
            }
        }

        /**
         * No items are ever queued, so the fusion queue is always empty and poll always yields
         * null.
         */
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public T poll() throws Exception {
            return null;
        }

        @Override
        public void clear() {
        }

        @Override
        public int requestFusion(int mode) {
            // Only bit 2 of the requested mode is granted; any other request yields 0.
            return mode & 2;
        }

        @Override
        public void dispose() {
            // The flag is set before disposing so that a concurrent onNext skips subscribing new
            // inners.
            disposed = true;
            upstream.dispose();
            inners.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Only the upstream state is reported here, not the disposed flag or the inners.
            return upstream.isDisposed();
        }

        public void innerComplete(InnerObserver inner) {
            // The inner is removed first, so the composite holds only active inners when it is
            // disposed.
            inners.remove(inner);
            onComplete();
        }

        public void innerError(InnerObserver inner, Throwable e) {
            inners.remove(inner);
            onError(e);
        }

        /**
         * Holds its own subscription in the atomic reference so that disposing the composite
         * cancels it.
         */
        public final class InnerObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.set(this, d);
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
