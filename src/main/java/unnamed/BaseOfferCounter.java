package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base for queues whose state is kept in an AtomicInteger; offering values is not supported.
 *
 * @param <T> the element type
 */
public abstract class BaseOfferCounter<T> extends AtomicInteger implements OfferQueue<T> {
    /**
     * Offering is not supported, so every call throws instead of adding the value.
     */
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
