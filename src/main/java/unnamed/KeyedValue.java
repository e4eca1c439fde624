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
}
