package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subscribes to the source once, at the first subscriber, and replays its completion or its
 * error to every subscriber, the later ones included.
 */
public final class CompletableCache extends Completable implements CompletableObserver {
    public final CompletableSource source;
    private final AtomicBoolean once = new AtomicBoolean();
    private final List<InnerDisposable> observers = new ArrayList<>();
    private boolean done;
    private Throwable error;

    public CompletableCache(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        InnerDisposable inner = new InnerDisposable(observer);
        observer.onSubscribe(inner);
        boolean terminated;
        synchronized (this) {
            terminated = done;
            if (!terminated) {
                observers.add(inner);
            }
        }
        if (terminated) {
            if (!inner.isDisposed()) {
                deliver(observer, error);
            }
            return;
        }
        if (once.compareAndSet(false, true)) {
            source.subscribe(this);
        }
    }

    private static void deliver(CompletableObserver observer, Throwable e) {
        if (e != null) {
            observer.onError(e);
        } else {
            observer.onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The shared upstream runs to its end whatever single subscribers do.
    }

    @Override
    public void onComplete() {
        terminate(null);
    }

    @Override
    public void onError(Throwable e) {
        terminate(e);
    }

    private void terminate(Throwable e) {
        List<InnerDisposable> current;
        synchronized (this) {
            error = e;
            done = true;
            current = new ArrayList<>(observers);
            observers.clear();
        }
        for (InnerDisposable inner : current) {
            if (!inner.isDisposed()) {
                deliver(inner.downstream, e);
            }
        }
    }

    final class InnerDisposable extends AtomicBoolean implements Disposable {
        final CompletableObserver downstream;

        InnerDisposable(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                synchronized (CompletableCache.this) {
                    observers.remove(this);
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
