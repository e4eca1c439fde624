/*
 * Postpones choosing the source until subscription. Each subscribe calls the supplier again and
 * subscribes the observer to the source it returns.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SingleSupplierSource<T> extends Single<T> {
    public final Callable<? extends Publisher3<? extends T>> supplier;

    public SingleSupplierSource(Callable<? extends Publisher3<? extends T>> callable) {
        this.supplier = callable;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        Publisher3 source;
        try {
            source = ObjectHelper.requireNonNull(this.supplier.call(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable th) {
            ErrorReporter.throwIfFatal(th);
            EmptyDisposable.error(th, singleObserver);
            return;
        }
        source.subscribe(singleObserver);
    }
}
