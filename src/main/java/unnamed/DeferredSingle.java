/*
 * Turns a completion-only source into a single value. Subscribing hands the observer to source,
 * wrapped in DeferredObserver. On completion the value comes from supplier when one is set,
 * otherwise from defaultValue. Errors from source and exceptions thrown by supplier go to onError,
 * and a null value is turned into a NullPointerException instead of onSuccess.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredSingle<T> extends Single<T> {

    public final CompletableSource source;

    public final Callable<? extends T> supplier;

    public final T defaultValue;

    public DeferredSingle(CompletableSource source, Callable<? extends T> supplier, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DeferredObserver(observer));
    }

    public final class DeferredObserver implements CompletableObserver {

        public final SingleObserver<? super T> downstream;

        public DeferredObserver(SingleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The source's Disposable is passed straight downstream, so disposing the single
            // cancels the source subscription.
            downstream.onSubscribe(d);
        }

        @Override
        public void onComplete() {
            T v;

            Callable<? extends T> callable = supplier;
            // supplier takes precedence; defaultValue is read only when supplier is null.
            if (callable != null) {
                try {
                    v = callable.call();
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    downstream.onError(e);
                    return;
                }
            } else {
                v = defaultValue;
            }

            if (v == null) {
                downstream.onError(new NullPointerException("The value supplied is null"));
            } else {
                downstream.onSuccess(v);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }
}
