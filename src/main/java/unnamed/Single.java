package unnamed;

/**
 * Base of the one-value sources: subscribe hands the observer to subscribeActual, which each
 * operator implements.
 */
public abstract class Single<T> implements SingleSource<T> {

    @Override
    public final void subscribe(SingleObserver<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(SingleObserver<? super T> observer);
}
