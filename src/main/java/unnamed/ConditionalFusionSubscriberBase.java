package unnamed;

/**
 * A BasicFuseableConditionalSubscriber of the filtering operators.
 */
public abstract class ConditionalFusionSubscriberBase<T, R> extends BasicFuseableConditionalSubscriber<T, R> {
    public ConditionalFusionSubscriberBase(ConditionalResultObserver<? super R> downstream) {
        super(downstream);
    }
}
