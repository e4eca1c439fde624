/*
 * Adapts two callbacks into a single-result observer that is also its own Disposable, keeping the
 * upstream subscription in the inherited atomic reference. onSubscribe stores the upstream once,
 * and dispose and isDisposed act on that slot. Either terminal event first marks the slot
 * disposed, then runs its callback.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerSingleObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {
    public final Consumer3<? super T> onSuccessConsumer;
    public final Consumer3<? super Throwable> onErrorConsumer;

    public ConsumerSingleObserver(Consumer3<? super T> onSuccessConsumer, Consumer3<? super Throwable> onErrorConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override // unnamed.SingleObserver
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // unnamed.Disposable
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override // unnamed.Disposable
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // unnamed.SingleObserver
    public void onError(Throwable th) {
        // Marking disposed before the callback makes isDisposed true from then on. A throwing
        // callback is checked for fatal errors, then reported together with the original error as
        // a CompositeException.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onErrorConsumer.accept(th);
        } catch (Throwable th2) {
            ErrorReporter.throwIfFatal(th2);
            RxPlugins.onError(new CompositeException(th, th2));
        }
    }

    @Override // unnamed.SingleObserver
    public void onSuccess(T t) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onSuccessConsumer.accept(t);
        } catch (Throwable th) {
            ErrorReporter.throwIfFatal(th);
            RxPlugins.onError(th);
        }
    }
}
