/*
 * Emits the single value produced by a Callable to one observer and turns a null result into an
 * error; used as a Callable itself, it returns the same checked value synchronously.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableSingle<T> extends Publisher<T> implements Callable<T> {
    public final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override // java.util.concurrent.Callable
    public T call() throws Exception {
        return ObjectHelper.requireNonNull(this.callable.call(), "The callable returned a null value");
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> singleObserver) {
        ValueDisposable deferredScalarDisposable = new ValueDisposable<>(singleObserver);
        // The observer gets the disposable before the callable runs, so it can cancel while the
        // call is in progress.
        singleObserver.onSubscribe(deferredScalarDisposable);
        Object value;
        try {
            value = ObjectHelper.requireNonNull(this.callable.call(), "The callable returned a null value");
        } catch (Throwable ex) {
            ErrorReporter.throwIfFatal(ex);
            // After cancellation the error goes to RxPlugins.onError instead, since the observer
            // has opted out of further events.
            if (deferredScalarDisposable.isCancelled()) {
                RxPlugins.onError(ex);
            } else {
                singleObserver.onError(ex);
            }
            return;
        }
        deferredScalarDisposable.complete(value);
    }
}
