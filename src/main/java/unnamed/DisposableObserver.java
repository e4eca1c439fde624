package unnamed;

/**
 * A DeferredScalarDisposable that may also end without a value: complete() completes the
 * downstream unless disposed or ended.
 */
public class DisposableObserver<T> extends DeferredScalarDisposable<T> {
    public DisposableObserver(Observer<? super T> downstream) {
        super(downstream);
    }

    public final void complete() {
        if (get() != READY || !compareAndSet(READY, TERMINATED)) {
            return;
        }
        downstream.onComplete();
    }
}
