package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A ClassKeyedDeque holds a collection of items keyed by their
 * {@link Class}. When an item is added, it replaces anything that
 * was previously added with the same {@link Class}. When added, the
 * item is put at either the front or the back of the collection.
 */
public final class ClassKeyedDeque<E> {

    public final LinkedList<E> items;
    /**
     * Holds one entry per exact runtime class, so a subclass is a separate key and does not
     * replace its parent.
     */
    public final Map<Class<?>, E> indexByClass;

    public ClassKeyedDeque() {
        items = new LinkedList<>();
        indexByClass = new HashMap<>();
    }

    /**
     * A null array is ignored. Null elements are skipped by addLast, and array order is kept.
     */
    public ClassKeyedDeque<E> addAll(E... items) {
        if (items == null) {
            return this;
        }

        for (E item : items) {
            addLast(item);
        }
        return this;
    }

    public ClassKeyedDeque<E> addFirst(E item) {
        if (item == null) {
            return this;
        }
        replaceByClass(item);
        items.addFirst(item);
        return this;
    }

    public ClassKeyedDeque<E> addLast(E item) {
        if (item == null) {
            return this;
        }
        replaceByClass(item);
        items.addLast(item);
        return this;
    }

    /**
     * Returns a copy, so changing the result leaves this deque untouched.
     */
    public LinkedList<E> toList() {
        return new LinkedList<>(items);
    }

    /**
     * The earlier item has to be removed from the list before the new one is indexed, or both
     * would remain.
     */
    public final void replaceByClass(E item) {
        E previousItem = indexByClass.remove(item.getClass());
        if (previousItem != null) {
            items.remove(previousItem);
        }
        indexByClass.put(item.getClass(), item);
    }
}
