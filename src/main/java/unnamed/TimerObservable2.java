/*
 * Observable that emits a single 0L after a delay on the given scheduler and then completes. Each
 * subscription creates a TimerObserver and hands it downstream first, so the subscriber can
 * dispose it. Then it schedules that observer and stores the scheduled task's handle in it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerObservable2 extends Observable<Long> {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler2 scheduler;

    public TimerObservable2(long delay, TimeUnit unit, Scheduler2 scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super Long> downstream) {
        TimerObserver observer = new TimerObserver(downstream);
        // Downstream gets its disposable before the task is scheduled, so it holds a handle before
        // any emission can happen.
        downstream.onSubscribe(observer);
        Disposable d = scheduler.scheduleDelayed(observer, delay, unit);
        observer.setDisposable(d);
    }

    public static final class TimerObserver extends AtomicReference<Disposable> implements Disposable, Runnable {
        public final Observer<? super Long> downstream;

        public TimerObserver(Observer<? super Long> downstream) {
            this.downstream = downstream;
        }

        public void setDisposable(Disposable d) {
            DisposableHelper.trySet(this, d);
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
        public void run() {
            // A disposed timer emits nothing.
            if (!isDisposed()) {
                downstream.onNext(0L);
                // After emitting, the held handle is replaced by an empty one, so a later dispose
                // no longer acts on the scheduled task.
                lazySet(EmptyDisposable.INSTANCE);
                downstream.onComplete();
            }
        }
    }
}
