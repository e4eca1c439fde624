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
}
