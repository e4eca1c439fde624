package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source single on the scheduler; its value or error reaches the downstream on
 * whichever thread the source signals it.
 */
public final class SubscribeOnSingle<T> extends Single<T> {
    public final Publisher3<? extends T> source;
    public final Scheduler2 scheduler;

    public SubscribeOnSingle(Publisher3<? extends T> source, Scheduler2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(observer, source);
        // The downstream gets its handle first, so it can dispose before the source is subscribed.
        observer.onSubscribe(parent);
        parent.sequentialDisposable.replace(scheduler.schedule(parent));
    }

    /**
     * Holds the upstream Disposable; dispose() clears it and the scheduled subscription.
     */
    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable, Runnable {
        public final SingleObserver<? super T> downstream;
        public final SequentialDisposable sequentialDisposable;
        public final Publisher3<? extends T> source;

        public SubscribeOnObserver(SingleObserver<? super T> downstream, Publisher3<? extends T> source) {
            this.downstream = downstream;
            this.source = source;
            this.sequentialDisposable = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            sequentialDisposable.dispose();
        }

        @Override
        public void run() {
            source.subscribe(this);
        }
    }
}
