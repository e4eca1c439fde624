/*
 * Runs a throwing action once per subscription, completing the observer on success or passing the
 * error on failure.
 */
package unnamed;

public final class RunnableCompletable extends Completable {

    public final ThrowingRunnable action;

    public RunnableCompletable(ThrowingRunnable action) {
        this.action = action;
    }

    @Override
    public void subscribeActual(CompletableObserver lambdaObserver) {
        Disposable d = NoopAuth.empty();
        lambdaObserver.onSubscribe(d);
        try {
            action.run();
        } catch (Throwable ex) {

            // Fatal throwables go to throwIfFatal first; after disposal the error goes to
            // RxPlugins instead, since the observer must get no further events.
            ErrorReporter.throwIfFatal(ex);
            if (!d.isDisposed()) {
                lambdaObserver.onError(ex);
            } else {
                RxPlugins.onError(ex);
            }
            return;
        }

        if (!d.isDisposed()) {
            lambdaObserver.onComplete();
        }
    }
}
