/*
 * Wraps a CompletableSource, and each subscriber is linked to it through a LifecycleObserver that
 * runs callbacks around every signal. The onSubscribe callback runs before downstream sees the
 * subscription. On completion the order is onComplete, onAfterTerminate, downstream onComplete,
 * then onDispose. On error the order is onError, onAfterTerminate, downstream onError, then
 * onDispose. dispose() runs onDisposeFinally and then disposes upstream. Failures in either
 * dispose callback go to RxPlugins.onError rather than downstream.
 */
package unnamed;

public final class ObservableDoLifecycle extends Completable {

    public final CompletableSource source;
    public final Consumer3<? super Disposable> onSubscribe;
    public final Consumer3<? super Throwable> onError;
    public final ThrowingRunnable onComplete;
    public final ThrowingRunnable onAfterTerminate;
    public final ThrowingRunnable onDispose;
    public final ThrowingRunnable onDisposeFinally;

    public ObservableDoLifecycle(CompletableSource source, Consumer3<? super Disposable> onSubscribe, Consumer3<? super Throwable> onError, ThrowingRunnable onComplete, ThrowingRunnable onAfterTerminate, ThrowingRunnable onDispose, ThrowingRunnable onDisposeFinally) {

        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
        this.onDisposeFinally = onDisposeFinally;

    }

    @Override
    public void subscribeActual(CompletableObserver observer) {

        source.subscribe(new LifecycleObserver(observer));

    }

    public final class LifecycleObserver implements CompletableObserver, Disposable {

        public final CompletableObserver downstream;
        public Disposable upstream;

        public LifecycleObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {

            try {

                // If this callback throws, upstream is disposed and marked DISPOSED, and
                // downstream gets the error through EmptyDisposable.
                onSubscribe.accept(d);

            } catch (Throwable ex) {

                ErrorReporter.throwIfFatal(ex);

                d.dispose();

                // With upstream marked DISPOSED, a later onComplete is dropped and a later onError
                // goes to RxPlugins.
                upstream = DisposableHelper.DISPOSED;

                EmptyDisposable.error(ex, downstream);

                return;

            }

            // upstream is stored and downstream subscribed only when validate accepts the new
            // disposable.
            if (DisposableHelper.validate(upstream, d)) {

                upstream = d;

                downstream.onSubscribe(this);

            }

        }

        @Override
        public boolean isDisposed() {

            return upstream.isDisposed();

        }

        /**
         * Runs after downstream has already terminated, so a failure here can only be reported to
         * RxPlugins.
         */
        public void runOnDisposeAction() {

            try {

                onDispose.run();

            } catch (Throwable ex) {

                ErrorReporter.throwIfFatal(ex);

                RxPlugins.onError(ex);

            }

        }

        @Override
        public void dispose() {

            try {

                // A failure here is reported but does not stop upstream from being disposed below.
                onDisposeFinally.run();

            } catch (Throwable ex) {

                ErrorReporter.throwIfFatal(ex);

                RxPlugins.onError(ex);

            }

            upstream.dispose();

        }

        @Override
        public void onComplete() {

            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }

            try {

                // If onComplete throws, onAfterTerminate is skipped. Downstream then gets the
                // error instead of completion, and onDispose does not run.
                onComplete.run();
                onAfterTerminate.run();

            } catch (Throwable ex) {

                ErrorReporter.throwIfFatal(ex);

                downstream.onError(ex);

                return;

            }

            downstream.onComplete();

            runOnDisposeAction();
        }

        @Override
        public void onError(Throwable t) {

            if (upstream == DisposableHelper.DISPOSED) {

                RxPlugins.onError(t);

                return;

            }

            try {

                // If onError throws, onAfterTerminate is skipped. Both throwables are combined
                // into one CompositeException, so downstream still receives exactly one error.
                onError.accept(t);
                onAfterTerminate.run();

            } catch (Throwable ex) {

                ErrorReporter.throwIfFatal(ex);

                t = new CompositeException(t, ex);

            }

            downstream.onError(t);

            runOnDisposeAction();
        }
    }
}
