package unnamed;

/**
 * A BasicFuseableSubscriber of the filtering operators.
 */
public abstract class FusionSubscriberBase<T, R> extends BasicFuseableSubscriber<T, R> {
    public FusionSubscriberBase(ResultObserver<? super R> downstream) {
        super(downstream);
    }
}
