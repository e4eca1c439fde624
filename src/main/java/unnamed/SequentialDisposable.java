package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one Disposable at a time; update disposes the previous one, replace does not.
 */
public final class SequentialDisposable extends AtomicReference<Disposable> implements Disposable {

    public SequentialDisposable() {
    }

    public SequentialDisposable(Disposable initial) {
        lazySet(initial);
    }

    public boolean update(Disposable next) {
        return DisposableHelper.set(this, next);
    }

    public boolean replace(Disposable next) {
        return DisposableHelper.replace(this, next);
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
