/*
 * On source error, asks the fallback function for a replacement source and subscribes the
 * downstream to it; successes pass straight through. One observer, which is also the Disposable
 * handed downstream, holds the current subscription.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleResumeNext<T> extends Single<T> {
    public final Publisher3<? extends T> source;

    public final ThrowingFunction<? super Throwable, ? extends Publisher3<? extends T>> fallback;

    public SingleResumeNext(Publisher3<? extends T> source,
                            ThrowingFunction<? super Throwable, ? extends Publisher3<? extends T>> fallback) {
        this.source = source;
        this.fallback = fallback;
    }


    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ResumeNextObserver<T>(observer, fallback));
    }

    public static final class ResumeNextObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {
        public final SingleObserver<? super T> downstream;
        public final ThrowingFunction<? super Throwable, ? extends Publisher3<? extends T>> fallback;

        public ResumeNextObserver(SingleObserver<? super T> actual,
                           ThrowingFunction<? super Throwable, ? extends Publisher3<? extends T>> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps a single upstream; the downstream gets onSubscribe only when this
            // first set succeeds.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            Publisher3<? extends T> s;

            try {
                // If apply or the null check throws, the catch below reports both errors instead
                // of subscribing anything.
                s = ObjectHelper.requireNonNull(fallback.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                // Errors that throwIfFatal lets through are reported together with the original
                // error in one CompositeException, and no fallback is subscribed.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // Passing this observer lets the fallback's subscription be held by the same reference
            // that dispose() clears.
            s.subscribe(new DisposingSingleObserver<T>(this, downstream));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }

}
