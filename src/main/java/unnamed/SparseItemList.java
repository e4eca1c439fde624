package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A IndexedValues of any number of values, held in an array indexed by id that grows to the
 * highest id set.
 */
public final class SparseItemList<T> extends IndexedValues<T> {
    private Object[] data = new Object[20];
    private int size;

    public SparseItemList() {
        super(null);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public void set(int index, T value) {
        if (index >= data.length) {
            data = Arrays.copyOf(data, Math.max(index + 1, data.length * 2));
        }
        if (data[index] == null) {
            size++;
        }
        data[index] = value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get(int index) {
        return index < data.length ? (T) data[index] : null;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int next = advance(0);

            private int advance(int from) {
                int index = from;
                while (index < data.length && data[index] == null) {
                    index++;
                }
                return index;
            }

            @Override
            public boolean hasNext() {
                return next < data.length;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                T value = (T) data[next];
                next = advance(next + 1);
                return value;
            }
        };
    }
}
