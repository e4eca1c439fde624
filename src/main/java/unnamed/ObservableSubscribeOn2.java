/*
 * Subscribes to the source on a scheduler instead of the calling thread, passing each signal
 * straight through to the downstream observer. subscribeActual gives the downstream a
 * SubscribeObserver first, then schedules a SubscribeTask that subscribes that observer to the
 * source. The observer holds two disposables: the source's own, set once in onSubscribe, and the
 * scheduled task's, held in itself; dispose cancels both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSubscribeOn2<T> extends SourceBackedAdapter<T, T> {
    public final Scheduler2 scheduler;

    public ObservableSubscribeOn2(Subscribable<T> source, Scheduler2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        SubscribeObserver<T> upstream = new SubscribeObserver(s);
        // Called before scheduling so the downstream holds a disposable even while the task is
        // still pending.
        s.onSubscribe(upstream);
        upstream.setDisposable(this.scheduler.schedule(new SubscribeTask(upstream)));
    }

    /**
     * Uses its own AtomicReference slot for the scheduled task's disposable and the upstream field
     * for the source's.
     */
    public static final class SubscribeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final AtomicReference<Disposable> upstream;

        public SubscribeObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this.upstream, d);
        }

        @Override
        public boolean isDisposed() {
            // Checks only the task slot, which dispose always sets along with the upstream slot.
            return DisposableHelper.isDisposed((Disposable) this.get());
        }

        public void setDisposable(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }
    }

    public final class SubscribeTask implements Runnable {
        public final SubscribeObserver<T> parent;

        public SubscribeTask(SubscribeObserver<T> parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread; the source then passes its disposable to
            // parent.onSubscribe.
            ObservableSubscribeOn2.this.source.subscribe(this.parent);
        }
    }
}
