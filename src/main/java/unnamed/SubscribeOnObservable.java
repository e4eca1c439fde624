/*
 * Subscribes to a CompletableSource on a Scheduler2 and forwards its completion or error to the
 * downstream observer. subscribeActual gives downstream a SubscribeOnObserver as its Disposable
 * before scheduling, then schedules that same object as a Runnable. When it runs, it subscribes to
 * the source with itself, and the source's terminal signal passes straight through. Two handles
 * are tracked: the atomic reference holds the source's upstream Disposable, and
 * sequentialDisposable holds the scheduled task, so dispose cancels both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 在指定的Scheduler上订阅CompletableSource，并将其结果转发给下游。
 */

public final class SubscribeOnObservable extends Completable {
    public final CompletableSource worker;
    public final Scheduler2 scheduler;

    public SubscribeOnObservable(CompletableSource worker, Scheduler2 scheduler) {
        this.worker = worker;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        final SubscribeOnObserver parent = new SubscribeOnObserver(observer, worker);
        // onSubscribe comes before scheduling so downstream can dispose even before the task runs.
        observer.onSubscribe(parent);
        final Disposable f = scheduler.schedule(parent);
        // Keeps the schedule handle so a later dispose can cancel the pending or running task.
        parent.sequentialDisposable.replace(f);
    }


    public static final class SubscribeOnObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable {
        public final CompletableObserver downstream;
        public final SequentialDisposable sequentialDisposable;
        public final CompletableSource worker;

        public SubscribeOnObserver(CompletableObserver downstream, CompletableSource worker) {
            this.downstream = downstream;
            this.worker = worker;
            this.sequentialDisposable = new SequentialDisposable();
        }


        @Override
        public void onSubscribe(Disposable d) {
            // setOnce lets the reference take the upstream Disposable only once.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public boolean isDisposed() {
            // Disposed state is read from the upstream reference only, not from the scheduled
            // task.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            sequentialDisposable.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }


        @Override
        public void run() {
            // Runs on the scheduler; passing this makes the source signal back into onSubscribe,
            // onComplete or onError here.
            worker.subscribe(this);
        }
    }
}
