/*
 * Stores up to capacity elements in a fixed array, with head pointing at the oldest item and size
 * counting stored items. offer writes at head plus size, wrapped past the end, and poll reads at
 * head and moves it forward. An offer on a full buffer returns false instead of overwriting.
 */
package unnamed;

/** Fixed-capacity FIFO ring buffer. */
public class RingBuffer<E> {
    public final E[] elements;
    public int head = 0, size = 0;

    @SuppressWarnings("unchecked")
    public RingBuffer(int capacity) { elements = (E[]) new Object[capacity]; }

    /** @noinspection UnusedReturnValue */
    public boolean offer(E element) {
        E[] elements = this.elements;
        int size = this.size;
        if (size < elements.length) {
            int i = head + size;
            // Example: capacity 4, head 3, size 2 gives index 5, which wraps to 1.
            if (i >= elements.length) i -= elements.length;
            elements[i] = element;
            this.size = size + 1;
            return true;
        }
        return false;
    }

    public/* @Nullable */ E poll() {
        E[] elements = this.elements;
        int size = this.size;
        if (size > 0) {
            E element = elements[head];
            int next = head + 1;
            this.size = size - 1;
            if (next >= elements.length) next = 0;
            head = next;
            return element;
        }
        return null;
    }
}
