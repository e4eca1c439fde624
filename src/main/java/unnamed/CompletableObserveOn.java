package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Delivers the completion or the error of the source on the scheduler's thread.
 */
public final class CompletableObserveOn extends Completable {
    public final CompletableSource source;
    public final Scheduler2 scheduler;

    public CompletableObserveOn(CompletableSource source, Scheduler2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new ObserveOnObserver(observer, scheduler));
    }

    /** Holds the upstream Disposable, then the scheduled delivery, so one dispose cancels either. */
    public static final class ObserveOnObserver extends AtomicReference<Disposable>
            implements CompletableObserver, Disposable, Runnable {
        public final CompletableObserver downstream;
        public final Scheduler2 scheduler;
        public Throwable error;

        public ObserveOnObserver(CompletableObserver downstream, Scheduler2 scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            DisposableHelper.replace(this, scheduler.schedule(this));
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            DisposableHelper.replace(this, scheduler.schedule(this));
        }

        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                error = null;
                downstream.onError(ex);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }
}
