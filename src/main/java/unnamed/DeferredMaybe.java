package unnamed;

import java.util.concurrent.Callable;

/**
 * Calls a Callable and emits its resulting Maybe when a Maybe subscriber subscribes.
 *
 * @param <T> the value type
 */
public final class DeferredMaybe<T> extends Maybe<T> {

    public final Callable<? extends e46<? extends T>> supplier;

    public DeferredMaybe(Callable<? extends e46<? extends T>> supplier) {
        this.supplier = supplier;
    }

    /**
     * The supplier is called again for each subscription.
     */
    @Override
    public void C(MaybeObserver<? super T> observer) {
        e46<? extends T> mr;

        try {
            mr = ObjectHelper.requireNonNull(supplier.call(), "The maybeSupplier returned a null MaybeSource");
        } catch (Throwable ex) {
            ErrorReporter.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        mr.a(observer);
    }
}
