/*
 * Moves subscription to a source onto a scheduler. The observer receives its disposable at once,
 * and a scheduled task later subscribes the source through a forwarding wrapper. Results pass
 * straight through on whatever thread the source signals from.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleSubscribeOn<T> extends TransformedSource<T, T> {
    public final Scheduler2 scheduler;

    public SingleSubscribeOn(MaybeSource<T> source, Scheduler2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(observer);

        // This is called before scheduling so downstream can dispose before the task runs. The
        // scheduled task's disposable is then stored in disposables, so disposing cancels the
        // task.
        observer.onSubscribe(parent);

        parent.disposables.replace(scheduler.schedule(new SubscribeTask<>(parent, source)));
    }

    /**
     * Holds the upstream disposable in its own reference, which can be set only once. dispose
     * releases both that disposable and the scheduled task.
     */
    public static final class SubscribeOnObserver<T>
            extends AtomicReference<Disposable>
            implements SingleObserverCallback2<T>, Disposable {

        public final SingleObserverCallback2<? super T> downstream;

        public final SequentialDisposable disposables;

        public SubscribeOnObserver(SingleObserverCallback2<? super T> downstream) {
            this.downstream = downstream;
            this.disposables = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            disposables.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }

    public static final class SubscribeTask<T> implements Runnable {
        public final SingleObserverCallback2<? super T> observer;
        public final MaybeSource<T> source;

        public SubscribeTask(SingleObserverCallback2<? super T> observer, MaybeSource<T> source) {
            this.observer = observer;
            this.source = source;
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread; the source signals the wrapper, which then forwards
            // to downstream.
            source.subscribe(observer);
        }
    }
}
