package unnamed;

/**
 * A DeferredScalarSubscription that reads as disposed once cancelled.
 */
public final class ValueDisposable<T> extends DeferredScalarSubscription<T> {
    public ValueDisposable(ResultObserver<? super T> downstream) {
        super(downstream);
    }
}
