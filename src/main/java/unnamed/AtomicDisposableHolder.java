/*
 * Holds a Completable subscription's upstream Disposable in an atomic reference so that dispose
 * can cancel it. onComplete and onError mark the holder as disposed. Errors are wrapped and passed
 * to RxPlugins.onError.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposableHolder extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

    @Override
    public void onSubscribe(Disposable value) {
        DisposableHelper.set(this, value);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onComplete() {
        // lazySet is enough here because the terminal event only has to make isDisposed report
        // true afterwards; nothing upstream is disposed.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        RxPlugins.onError(new WrappedThrowable(e));
    }

}
