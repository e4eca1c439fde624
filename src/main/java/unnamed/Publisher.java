package unnamed;

/**
 * Base of the many-value sources with backpressure: subscribe hands the subscriber to
 * subscribeActual.
 */
public abstract class Publisher<T> implements Publisher2<T> {

    @Override
    public void subscribe(ResultObserver<? super T> subscriber) {
        ObjectHelper.requireNonNull(subscriber, "s is null");
        try {
            subscribeActual(subscriber);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            RxPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(ResultObserver<? super T> subscriber);

    /** Collects all values into a List, emitted when the source completes. */
    public final Single<java.util.List<T>> toList() {
        return new ToCollectionSingle<T, java.util.List<T>>(this);
    }
}
