/*
 * Publisher that emits the single value 0 after a delay on the given scheduler and then completes.
 * The subscription is handed downstream before the delayed task is scheduled, so a request can
 * arrive before run fires. When run fires, it emits if any request was seen and otherwise signals
 * MissingBackpressureException.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerObservable extends Publisher<Long> {

    public final long delay;
    public final TimeUnit unit;
    public final Scheduler2 scheduler;

    public TimerObservable(long delay, TimeUnit unit, Scheduler2 scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ResultObserver<? super Long> s) {
        TimerSubscription ios = new TimerSubscription(s);
        s.onSubscribe(ios);

        ios.setResource(scheduler.scheduleDelayed(ios, delay, unit));
    }

    public static final class TimerSubscription extends AtomicReference<Disposable> implements Subscription, Runnable {

        public final ResultObserver<? super Long> downstream;

        /**
         * One valid request of any size is enough, because only one value is ever sent.
         */
        public volatile boolean requested;

        public TimerSubscription(ResultObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                requested = true;
            }
        }

        @Override
        public void cancel() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // Once cancel has disposed the reference, run sends no signal at all.
            if (get() != DisposableHelper.DISPOSED) {
                if (requested) {
                    downstream.onNext(0L);
                    lazySet(EmptyDisposable.INSTANCE);
                    downstream.onComplete();
                } else {
                    lazySet(EmptyDisposable.INSTANCE);
                    downstream.onError(new MissingBackpressureException("Can't deliver value due to lack of requests"));
                }
            }
        }

        public void setResource(Disposable d) {
            DisposableHelper.trySet(this, d);
        }
    }
}
