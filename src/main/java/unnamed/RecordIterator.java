package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the records of a list, only those with the given name (ignoring case) when one is given.
 */
public class RecordIterator implements ObjectIterator2 {
    public final List<RecordId> items;
    public final String name;
    public int current;

    public RecordIterator(List<RecordId> items, String name) {
        this.items = items;
        this.name = name;
        this.current = find(-1);
    }

    public int find(int from) {
        for (int i = from + 1; i < items.size(); i++) {
            if (name == null || name.equalsIgnoreCase(items.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean hasNext() {
        return current >= 0;
    }

    @Override
    public RecordId nextNode() {
        if (current < 0) {
            throw new NoSuchElementException("Iteration already finished.");
        }
        RecordId item = items.get(current);
        current = find(current);
        return item;
    }

    @Override
    public Object next() {
        return nextNode();
    }
}
