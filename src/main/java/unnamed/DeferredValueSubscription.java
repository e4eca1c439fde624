package unnamed;

/**
 * A DeferredScalarSubscription that an operator subscribes upstream with.
 */
public class DeferredValueSubscription<T> extends DeferredScalarSubscription<T> {
    public DeferredValueSubscription(ResultObserver<? super T> downstream) {
        super(downstream);
    }
}
