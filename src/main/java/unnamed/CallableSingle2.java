/*
 * Runs the wrapped callable synchronously when an observer subscribes, after first handing it a
 * disposable. A non-null result goes to onSuccess and null goes to onComplete. A thrown error goes
 * to onError, or to RxPlugins.onError if the subscription was disposed meanwhile. call() runs the
 * callable directly with no observer.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableSingle2<T> extends SettingsSource<T> implements Callable<T> {

    public final Callable<? extends T> callable;

    public CallableSingle2(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(SingleObserverCallback2<? super T> observer) {

        Disposable d = NoopAuth.empty();
        observer.onSubscribe(d);

        if (d.isDisposed()) {
            return;
        }

        T value;

        try {
            value = (T) callable.call();
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxPlugins.onError(e);
            }
            return;
        }

        if (!d.isDisposed()) {
            if (value == null) {
                observer.onComplete();
            } else {
                observer.onSuccess(value);
            }
        }
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }
}
