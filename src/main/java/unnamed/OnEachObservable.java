/*
 * Observable operator that runs side-effect callbacks for each item, error and completion of a
 * source before passing the signal downstream, then a finally callback after a terminal signal.
 * Subscribing wraps the downstream observer in OnEachObserver. That wrapper is the disposable
 * handed downstream and forwards disposal to the upstream. A done flag makes terminal handling
 * happen only once, and a failing callback turns into an error signal.
 */
package unnamed;

public final class OnEachObservable<T> extends SourceBackedAdapter<T, T> {
    public final Consumer3<? super T> onNextAction;
    public final Consumer3<? super Throwable> onErrorAction;
    public final ThrowingRunnable onCompleteAction;
    public final ThrowingRunnable onFinallyAction;

    public OnEachObservable(Subscribable<T> subscribable,
                            Consumer3<? super T> onNext,
                            Consumer3<? super Throwable> onError,
                            ThrowingRunnable onComplete,
                            ThrowingRunnable onFinally) {
        super(subscribable);
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onFinallyAction = onFinally;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        source.subscribe(new OnEachObserver<T>(
                downstream,
                onNextAction,
                onErrorAction,
                onCompleteAction,
                onFinallyAction));
    }

    public static final class OnEachObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final Consumer3<? super T> onNextConsumer;
        public final Consumer3<? super Throwable> onErrorConsumer;
        public final ThrowingRunnable onCompleteRunnable;
        public final ThrowingRunnable onFinallyRunnable;

        public Disposable upstream;
        public boolean done;

        public OnEachObserver(Observer<? super T> downstream,
                       Consumer3<? super T> onNext,
                       Consumer3<? super Throwable> onError,
                       ThrowingRunnable onComplete,
                       ThrowingRunnable onFinally) {
            this.downstream = downstream;
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteRunnable = onComplete;
            this.onFinallyRunnable = onFinally;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                // The wrapper, not the upstream, is passed downstream, so disposal from downstream
                // goes through it.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }

            try {
                onNextConsumer.accept(item);
            } catch (Throwable error) {
                ErrorReporter.throwIfFatal(error);
                upstream.dispose();
                onError(error);
                return;
            }

            downstream.onNext(item);
        }

        @Override
        public void onError(Throwable error) {
            if (done) {
                // An error that arrives after termination is not delivered downstream again but is
                // sent to the global handler.
                RxPlugins.onError(error);
                return;
            }

            done = true;

            try {
                onErrorConsumer.accept(error);
            } catch (Throwable fatalError) {
                ErrorReporter.throwIfFatal(fatalError);
                // If the error callback itself throws, downstream receives both errors together in
                // one composite.
                error = new CompositeException(error, fatalError);
            }

            downstream.onError(error);

            try {
                // The finally callback runs after downstream has been told. Its own errors go to
                // the global handler because the stream has already ended.
                onFinallyRunnable.run();
            } catch (Throwable finallyError) {
                ErrorReporter.throwIfFatal(finallyError);
                RxPlugins.onError(finallyError);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            try {
                onCompleteRunnable.run();
            } catch (Throwable error) {
                ErrorReporter.throwIfFatal(error);
                onError(error);
                return;
            }

            // done is set before downstream is called, so any later signal is ignored.
            done = true;
            downstream.onComplete();

            try {
                onFinallyRunnable.run();
            } catch (Throwable finallyError) {
                ErrorReporter.throwIfFatal(finallyError);
                RxPlugins.onError(finallyError);
            }
        }
    }
}
