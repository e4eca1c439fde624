/*
 * Delays a single value or error from the source by running the downstream call on a scheduler.
 * The downstream receives one SequentialDisposable before the source is subscribed; it first holds
 * the upstream subscription and is then swapped for the scheduled task, so disposing it cancels
 * whichever stage is current. Errors wait the same delay only when delayError is true.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class SingleDelay<T> extends Single<T> {
    public final Publisher3<? extends T> source;
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler2 scheduler;
    public final boolean delayError;

    public SingleDelay(Publisher3<? extends T> source, long delay,
                       TimeUnit unit, Scheduler2 scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        final SequentialDisposable sd = new SequentialDisposable();
        // Handed to the observer first so it can dispose before or during the source subscription.
        observer.onSubscribe(sd);

        source.subscribe(new DelayObserver(sd, observer));
    }

    public final class DelayObserver implements SingleObserver<T> {

        public final SequentialDisposable disposable;

        public final SingleObserver<? super T> downstream;

        public DelayObserver(SequentialDisposable disposable, SingleObserver<? super T> downstream) {
            this.disposable = disposable;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable.replace(d);
        }

        @Override
        public void onSuccess(final T t) {
            // Replacing the upstream disposable with the scheduled task means a dispose now
            // cancels the pending delivery.
            disposable.replace(scheduler.scheduleDelayed(new SuccessNotifier(t), delay, unit));
        }

        @Override
        public void onError(final Throwable e) {
            // With delayError false the error still goes through the scheduler, just with a delay
            // of 0.
            disposable.replace(scheduler.scheduleDelayed(new ErrorNotifier(e), delayError ? delay : 0L, unit));
        }

        public final class SuccessNotifier implements Runnable {
            public final T t;

            public SuccessNotifier(T t) {
                this.t = t;
            }

            @Override
            public void run() {
                downstream.onSuccess(t);
            }
        }

        public final class ErrorNotifier implements Runnable {
            public final Throwable e;

            public ErrorNotifier(Throwable e) {
                this.e = e;
            }

            @Override
            public void run() {
                downstream.onError(e);
            }
        }
    }
}
