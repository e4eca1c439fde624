package unnamed;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Items keyed by their id, kept in the order they were put: loaders fill it row by row, and
 * adapters read it by position or look an item up by its id. Putting an id again replaces its
 * item and keeps its position.
 */
public class ItemMap<T> implements Iterable<T> {
    public final LinkedHashMap<Long, T> itemsById;
    public final ArrayList<Long> ids;

    public ItemMap() {
        this(16);
    }

    public ItemMap(int capacity) {
        itemsById = new LinkedHashMap<>(Math.max(capacity, 1));
        ids = new ArrayList<>(capacity);
    }

    public void put(long id, T item) {
        if (itemsById.put(id, item) == null) {
            ids.add(id);
        }
    }

    /** The item at position index, in the order the items were put. */
    public T get(int index) {
        return itemsById.get(ids.get(index));
    }

    /** The item of that id (get(int) takes a position), null when there is none. */
    public T get(long id) {
        return findById(id);
    }

    /** The item with that id, or null when there is none (or id is null). */
    public T findById(Long id) {
        return id != null ? itemsById.get(id) : null;
    }

    public int size() {
        return ids.size();
    }

    /** A new list of the items, in order. */
    public List<T> values() {
        return new ArrayList<>(itemsById.values());
    }

    /** The items keyed by their id, as selections take them. */
    public LongSparseArray<T> asList() {
        LongSparseArray<T> array = new LongSparseArray<>(ids.size());
        for (Long id : ids) {
            array.put(id, itemsById.get(id));
        }
        return array;
    }

    @Override
    public Iterator<T> iterator() {
        return itemsById.values().iterator();
    }
}
