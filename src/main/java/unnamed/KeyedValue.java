package unnamed;

/**
 * Event stream tagged with a key that is fixed at construction.
 */
public abstract class KeyedValue<K, T> extends EventStream<T> {
    public final K key;

    public KeyedValue(K key) {
        this.key = key;
    }

    public K getKey() {
        return key;
    }

    /** The group's values, as one list once it completes. */
    public final Single<java.util.List<T>> m0() {
        return toList();
    }

    /** The group's values in the comparator's order, as one list once it completes. */
    public final Single<java.util.List<T>> sorted(final java.util.Comparator<? super T> comparator) {
        return toList().map(values -> {
            java.util.List<T> sorted = new java.util.ArrayList<>(values);
            java.util.Collections.sort(sorted, comparator);
            return sorted;
        });
    }
}
