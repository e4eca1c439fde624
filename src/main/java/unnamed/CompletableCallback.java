package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link CompletableObserver} that runs a callback on completion and passes errors to a consumer.
 *
 */
public final class CompletableCallback extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Consumer3<Throwable> {

    /** Receives errors; this instance itself when no consumer is given. */
    public final Consumer3<? super Throwable> onError;

    public final ThrowingRunnable onComplete;

    /**
     * Creates a {@link CompletableCallback} that reports errors to the global error handler.
     *
     * @param onComplete the function called when the source completes without error.
     */
    public CompletableCallback(final ThrowingRunnable onComplete) {
        // With no error consumer given, errors go to accept and reach the global handler wrapped
        // in UndeliverableError.
        this.onError = this;
        this.onComplete = onComplete;
    }

    /**
     * Creates a {@link CompletableCallback} with the specified function instances.
     *
     * @param onError the function called when an error is received.
     * @param onComplete the function called when the source completes without error.
     */
    public CompletableCallback(final Consumer3<? super Throwable> onError,
                               final ThrowingRunnable onComplete) {
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Accepts only one subscription; a second one is not stored.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        // A throwing callback is not rethrown. It goes to both ErrorReporter and the global
        // handler.
        try {
            onComplete.run();
        } catch (Throwable t) {
            ErrorReporter.throwIfFatal(t);
            RxPlugins.onError(t);
        }

        // Marks this observer terminated after the callback, so isDisposed then returns true.
        // onError does the same.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable e) {
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            ErrorReporter.throwIfFatal(ex);
            RxPlugins.onError(ex);
        }

        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void accept(Throwable throwable) {
        // No error consumer was given, so report to the global handler.
        RxPlugins.onError(new UndeliverableError(throwable));
    }
}
