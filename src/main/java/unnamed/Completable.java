package unnamed;

/**
 * Base of the valueless sources: subscribe hands the observer to subscribeActual.
 */
public abstract class Completable implements CompletableSource {

    @Override
    public final void subscribe(CompletableObserver observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            RxPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(CompletableObserver observer);
}
