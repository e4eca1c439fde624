package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the Observable operators that hand themselves downstream as a pollable queue and count
 * work in the AtomicInteger; values are never offered to it.
 */
public abstract class BasicIntQueueDisposable<T> extends AtomicInteger implements ResultStream<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
