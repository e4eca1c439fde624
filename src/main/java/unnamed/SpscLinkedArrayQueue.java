package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The unbounded queue between one producing and one consuming thread of an operator; the
 * capacity hint is the size the producer is expected to run ahead.
 */
public final class SpscLinkedArrayQueue<T> implements SimpleQueue<T> {
    private final ConcurrentLinkedQueue<T> items = new ConcurrentLinkedQueue<>();

    public final int capacityHint;

    public SpscLinkedArrayQueue(int capacityHint) {
        this.capacityHint = Math.max(8, capacityHint);
    }

    @Override
    public boolean offer(T value) {
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        return items.offer(value);
    }

    @Override
    public T poll() {
        return items.poll();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void clear() {
        items.clear();
    }
}
