package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the Subscriptions that count requests in the AtomicLong and that a subscriber may poll
 * as a queue; values are never offered to them.
 */
public abstract class QueueSubscriptionBase<T> extends AtomicLong implements FusedQueueSubscription<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
