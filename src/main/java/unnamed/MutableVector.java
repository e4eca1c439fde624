package unnamed;

import java.util.Arrays;

/**
 * A growable array of items, used as a stack: add puts an item on top, removeLast takes it off.
 */
public final class MutableVector<T> {
    public T[] content;
    public int size;

    public MutableVector(T[] content, int size) {
        this.content = content;
        this.size = size;
    }

    public void add(T item) {
        if (size == content.length) {
            content = Arrays.copyOf(content, Math.max(16, size * 2));
        }
        content[size++] = item;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public T removeLast() {
        T item = content[--size];
        content[size] = null;
        return item;
    }
}
