/*
 * Ring buffer for one producer thread and one consumer thread. Both indices only ever increase,
 * and they are masked to array slots. A null slot means the slot is free. The producer writes the
 * element before publishing its index, and the consumer reads the element before nulling the slot,
 * so each side can check slot contents rather than the other side's index.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Bounded single-producer single-consumer queue backed by an array whose length is a power of two.
 */
public final class SpscQueue<E> extends AtomicReferenceArray<E> implements PlainQueue<E> {
    public static final Integer maxLookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    /**
     * The array length minus one. The array length is a power of two, so masking an index gives
     * its slot.
     */
    public final int mask;
    public final AtomicLong producerIndex;
    /**
     * The last index value which is safe for a producer to use without checking the slot again.
     */
    public long producerLimit;
    /**
     * Written only by the consumer, using lazySet after each successful poll.
     */
    public final AtomicLong consumerIndex;
    /**
     * Based on the requested capacity, not the rounded one. For example, a capacity of 100 gives
     * an array of 128, a mask of 127, and a step of 25.
     */
    public final int lookAheadStep;

    public SpscQueue(int capacity) {
        super(PowerOfTwo.roundUp(capacity));
        this.consumerIndex = new AtomicLong();
        this.producerIndex = new AtomicLong();
        int actualCapacity = length();
        mask = actualCapacity - 1;
        lookAheadStep = Math.min(capacity / 4, maxLookaheadStep);
    }

    public int indexFor(long index) {
        return indexWithMask(index, mask);
    }

    /**
     * Casts the long index to int and keeps its low bits. For example, index 130 with mask 127
     * maps to slot 2.
     */
    public int indexWithMask(long index, int m) {
        return (int) index & m;
    }

    public E elementAt(int index) {
        return get(index);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) {
        }
    }

    public void setConsumerIndex(long index) {
        consumerIndex.lazySet(index);
    }

    public void setElement(int index, E value) {
        lazySet(index, value);
    }

    public void setProducerIndex(long index) {
        producerIndex.lazySet(index);
    }

    /**
     * The two reads are separate, so the answer can already be stale when another thread is
     * offering or polling.
     */
    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(final E e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final int mask = this.mask;
        final long producerIndex = this.producerIndex.get();
        int offset =
                indexWithMask(producerIndex, mask);
        // Below producerLimit, the slot is known to be free. Otherwise the producer probes
        // lookAheadStep slots ahead: if that slot is null, the whole stretch is free and the limit
        // moves forward. If it is not null, only the producer's own slot is checked, and an
        // occupied slot means the queue is full.
        if (producerIndex >= producerLimit) {
            final long lookAheadElementIndex = producerIndex + lookAheadStep;
            if (null == elementAt(
                    indexWithMask(lookAheadElementIndex, mask))) {
                producerLimit = lookAheadElementIndex;
            } else if (null != elementAt(offset)) {
                return false;
            }
        }

        // The element is stored before the producer index is advanced, so a consumer that sees the
        // new index also finds the element.
        setElement(offset, e);
        setProducerIndex(producerIndex + 1);
        return true;
    }

    @Override
    public E poll() {
        final long consumerIndex = this.consumerIndex.get();
        final int offset = indexFor(consumerIndex);
        final E e = elementAt(offset);
        // A null slot means nothing has been published yet, so the index is left unchanged.
        if (null == e) {
            return null;
        }

        setConsumerIndex(consumerIndex + 1);

        // Nulling the slot after advancing the index is what frees it for the producer's null
        // checks in offer.
        setElement(offset, null);
        return e;
    }
}
