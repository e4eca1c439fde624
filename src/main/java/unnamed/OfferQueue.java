package unnamed;

/**
 * A queue Subscription that an operator hands downstream but never takes values through offer.
 */
public interface OfferQueue<T> extends FusedQueueSubscription<T> {
}
