/*
 * Each subscription calls the supplier anew and subscribes the observer to the source it returns.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredCompletable extends Completable {

    public final Callable<? extends CompletableSource> supplier;

    public DeferredCompletable(Callable<? extends CompletableSource> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        CompletableSource source;
        // A throwing supplier or a null result reaches the observer as an error, after
        // ErrorReporter.throwIfFatal has seen it; nothing is subscribed in that case.
        try {
            source = ObjectHelper.requireNonNull(supplier.call(), "The completableSupplier returned a null CompletableSource");
        } catch (Throwable c) {
            ErrorReporter.throwIfFatal(c);
            EmptyDisposable.error(c, observer);
            return;
        }
        source.subscribe(observer);
    }

}
