package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Disposable of an Observable that sends one value later: complete(value) sends it and
 * completes, unless disposed first.
 */
public class DeferredScalarDisposable<T> extends AtomicInteger implements Disposable {
    static final int READY = 0;
    static final int TERMINATED = 1;
    static final int DISPOSED = 2;

    public final Observer<? super T> downstream;

    public DeferredScalarDisposable(Observer<? super T> downstream) {
        this.downstream = downstream;
    }

    public final void complete(T value) {
        if (get() != READY || !compareAndSet(READY, TERMINATED)) {
            return;
        }
        downstream.onNext(value);
        if (get() != DISPOSED) {
            downstream.onComplete();
        }
    }

    public final void error(Throwable t) {
        if (get() != READY || !compareAndSet(READY, TERMINATED)) {
            RxPlugins.onError(t);
            return;
        }
        downstream.onError(t);
    }

    @Override
    public void dispose() {
        set(DISPOSED);
    }

    @Override
    public final boolean isDisposed() {
        return get() == DISPOSED;
    }
}
