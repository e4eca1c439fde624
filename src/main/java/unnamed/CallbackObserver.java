package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An Observer that hands each signal to a callback; a callback that throws disposes the upstream
 * and turns into onError.
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    public final Consumer3<? super T> onNext;

    public final Consumer3<? super Throwable> onError;

    public final ThrowingRunnable onComplete;

    public final Consumer3<? super Disposable> onSubscribe;

    public CallbackObserver(Consumer3<? super T> onNext, Consumer3<? super Throwable> onError,
                            ThrowingRunnable onComplete, Consumer3<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            try {
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                RxPlugins.onError(new CompositeException(t, e));
            }
        } else {
            RxPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                RxPlugins.onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
