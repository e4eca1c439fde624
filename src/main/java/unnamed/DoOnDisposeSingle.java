/*
 * Wraps a single-value source so a given action runs exactly once, after the first of success,
 * error or dispose. The observer forwards every signal to the downstream observer unchanged and
 * then triggers the action. Because it extends AtomicInteger, its integer value acts as a run-once
 * flag: 0 means the action has not run, and 1 means it has.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class DoOnDisposeSingle<T> extends Single<T> {

    public final Publisher3<T> source;
    public final ThrowingRunnable onDispose;

    public DoOnDisposeSingle(Publisher3<T> source, ThrowingRunnable onDispose) {
        this.source = source;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoOnDisposeObserver<>(observer, onDispose));
    }

    /**
     * The inherited integer is the once-flag used by runOnce; it starts at 0.
     */
    public static final class DoOnDisposeObserver<T> extends AtomicInteger implements SingleObserver<T>, Disposable {

        public final SingleObserver<? super T> downstream;

        public final ThrowingRunnable onDisposeAction;

        public Disposable upstream;

        public DoOnDisposeObserver(SingleObserver<? super T> downstream, ThrowingRunnable onDisposeAction) {
            this.downstream = downstream;
            this.onDisposeAction = onDisposeAction;
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            // The upstream is stored and the downstream is told about this wrapper only when
            // validate accepts the new disposable.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The downstream is notified before the action runs, so the action always comes after
            // the terminal signal.
            downstream.onSuccess(value);

            runOnce();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);

            runOnce();
        }

        @Override
        public boolean isDisposed() {
            // Requires onSubscribe to have stored upstream first.
            return upstream.isDisposed();
        }

        public void runOnce() {
            // The compare-and-set from 0 to 1 makes only the first caller run the action, even if
            // dispose races with onSuccess or onError.
            if (compareAndSet(0, 1)) {
                try {
                    onDisposeAction.run();
                } catch (Throwable e) {
                    // Failures of the action go through ErrorReporter.throwIfFatal and then
                    // RxPlugins.onError instead of to the downstream, which has already been
                    // terminated or disposed.
                    ErrorReporter.throwIfFatal(e);
                    RxPlugins.onError(e);
                }
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();

            runOnce();
        }

    }

}
