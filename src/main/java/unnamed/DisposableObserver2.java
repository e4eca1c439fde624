/*
 * Observer that keeps its upstream Disposable in an atomic reference. onSubscribe accepts it only
 * once, reporting the class to setOnce, and only then calls onStart; dispose and isDisposed both
 * work through DisposableHelper's DISPOSED marker.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserver2<T> implements Observer2<T>, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable s) {
        if (AtomicUpdater.setOnce(this.upstream, s, getClass())) {
            onStart();
        }
    }

    /**
     * Called once the upstream has been set.
     */
    public void onStart() {

    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }
}
