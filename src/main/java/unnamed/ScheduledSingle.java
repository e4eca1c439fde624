/*
 * The observer stores the success value or error, schedules itself on the scheduler, and delivers
 * the stored outcome to the downstream from run(). Its AtomicReference holds the upstream
 * Disposable after onSubscribe and the scheduled task's Disposable once a result arrives, so
 * dispose() and isDisposed() act on whichever is current. The downstream receives this observer
 * from onSubscribe, not the upstream Disposable.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Wrap the delivery of the upstream single onto another scheduler.
 *
 * @param <T> the value type
 */
public final class ScheduledSingle<T> extends Single<T> {

    public final Publisher3<T> source;

    public final Scheduler2 scheduler;

    public ScheduledSingle(Publisher3<T> source, Scheduler2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        source.subscribe(new ScheduledSingleObserver<T>(observer, scheduler));
    }

    public static final class ScheduledSingleObserver<T>
            extends AtomicReference<Disposable>
            implements SingleObserver<T>, Runnable, Disposable {

        public final SingleObserver<? super T> downstream;

        public final Scheduler2 scheduler;

        public T value;
        public Throwable error;

        public ScheduledSingleObserver(SingleObserver<? super T> downstream, Scheduler2 scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The downstream gets onSubscribe only when setOnce accepts d.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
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

        @Override
        public void onSuccess(T value) {
            this.value = value;
            // value is written before scheduling, so run() sees it when the scheduler runs this
            // task; the scheduled task's Disposable takes the upstream's place in the reference.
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
            // An error takes priority; with no error the stored value is delivered, even if it is
            // null.
            if (ex != null) {
                downstream.onError(ex);
            } else {
                downstream.onSuccess(value);
            }
        }
    }

}
