package unnamed;

/**
 * A Subscription whose values the subscriber may also poll directly once requestFusion agreed a
 * mode.
 */
public interface FusedQueueSubscription<T> extends FusedQueue<T> {
}
