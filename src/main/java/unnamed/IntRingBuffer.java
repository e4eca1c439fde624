/*
 * A growable FIFO queue of primitive ints in a power-of-two array, using a bit mask instead of a
 * modulo to wrap head and tail. Elements are added at tail and removed at head, and head equal to
 * tail means empty.
 */
package unnamed;

public final class IntRingBuffer {
    public int[] elements;
    public int head;
    public int tail;
    public int mask;

    public IntRingBuffer() {
        this(8);
    }

    public IntRingBuffer(int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("capacity must be >= 1");
        }
        if (capacity > 1073741824) {
            throw new IllegalArgumentException("capacity must be <= 2^30");
        }
        // Rounds up to the next power of two so the mask works: 10 gives highestOneBit(9) = 8,
        // shifted to 16.
        if (Integer.bitCount(capacity) != 1) {
            capacity = Integer.highestOneBit(capacity - 1) << 1;
        }

        this.mask = capacity - 1;
        this.elements = new int[capacity];
    }

    public void addLast(int e) {
        elements[tail] = e;
        // Growing as soon as tail meets head means a full array is never left standing, so head ==
        // tail can only mean empty.
        if ((tail = (tail + 1) & mask) == head) {
            grow();
        }
    }

    public void clear() {
        this.tail = this.head;
    }

    public final void grow() {
        final int[] a = elements;
        final int r = a.length;
        final int h0 = head;
        // Count of elements from head to the array end; with length 8 and head 3 it is 5, so
        // indices 3..7 move to 0..4 and then 0..2 move to 5..7, giving tail 8.
        final int h1 = r - h0;
        final int newCapacity = r << 1;
        // Doubling 2^30 overflows to a negative int.
        if (newCapacity < 0) {
            throw new RuntimeException("Max array capacity exceeded");
        }
        final int[] na = new int[newCapacity];
        System.arraycopy(a, h0, na, 0, h1);
        System.arraycopy(elements, 0, na, h1, head);
        elements = na;
        head = 0;
        tail = r;
        mask = newCapacity - 1;
    }

    public boolean isEmpty() {
        return head == tail;
    }

    /**
     * Removes the element at the front of the buffer.
     *
     * @return the element at the front of the buffer.
     * @throws ArrayIndexOutOfBoundsException if the buffer is empty.
     */
    public int removeFirst() {
        int h = head;
        if (h == tail) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int result = elements[h];
        head = (h + 1) & mask;
        return result;
    }
}
