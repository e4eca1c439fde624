/*
 * Completable whose subscription hands a fresh emitter to a ThrowingConsumer source, and the
 * source signals completion or an error through it. subscribeActual gives the emitter to the
 * observer's onSubscribe before it runs the source, so the observer can dispose it before any
 * signal arrives. Anything the source throws passes ErrorReporter.throwIfFatal and is then
 * delivered as an error. The emitter's AtomicReference holds the current Disposable, and swapping
 * in DISPOSED lets only the first terminal signal through.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableCreate extends Completable {

    public static final class CreateEmitter extends AtomicReference<Disposable> implements CompletionListener, Disposable {
        public final CompletableObserver downstream;

        public CreateEmitter(CompletableObserver downstream) {
            this.downstream = downstream;
        }


        @Override
        public void onComplete() {
            if (get() != DisposableHelper.DISPOSED) {
                // getAndSet makes the terminal step atomic. If two threads race, only the thread
                // that sees a value other than DISPOSED calls downstream. The resource held before
                // is disposed afterwards, even if downstream throws.
                Disposable currentDisposable = getAndSet(DisposableHelper.DISPOSED);
                if (currentDisposable != DisposableHelper.DISPOSED) {
                    try {
                        downstream.onComplete();
                    } finally {
                        if (currentDisposable != null) {
                            currentDisposable.dispose();
                        }
                    }
                }
            }
        }

        @Override
        public boolean onError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }

            if (get() != DisposableHelper.DISPOSED) {
                Disposable currentDisposable = getAndSet(DisposableHelper.DISPOSED);
                if (currentDisposable != DisposableHelper.DISPOSED) {
                    try {
                        downstream.onError(t);
                    } finally {
                        if (currentDisposable != null) {
                            currentDisposable.dispose();
                        }
                    }
                    return true;
                }
            }

            // False means the emitter was already terminated or disposed and t was not delivered.
            // onError2 then passes t to RxPlugins.onError.
            return false;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        public void onError2(Throwable e) {
            if (!onError(e)) {
                RxPlugins.onError(e);
            }
        }

        @Override
        public String toString() {
            return String.format("%s{%s}", CreateEmitter.class.getSimpleName(), super.toString());
        }
    }

    public final ThrowingConsumer source;

    public ObservableCreate(ThrowingConsumer source) {
        super();
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        CreateEmitter parent = new CreateEmitter(observer);
        observer.onSubscribe(parent);

        try {
            source.accept(parent);
        } catch (Throwable ex) {
            ErrorReporter.throwIfFatal(ex);
            parent.onError2(ex);
        }
    }
}
