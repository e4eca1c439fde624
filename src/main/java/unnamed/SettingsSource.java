package unnamed;

/**
 * Base of the sources of at most one value: subscribe hands the observer to subscribeActual.
 */
public abstract class SettingsSource<T> implements MaybeSource<T> {

    @Override
    public final void subscribe(SingleObserverCallback2<? super T> observer) {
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

    public abstract void subscribeActual(SingleObserverCallback2<? super T> observer);
}
