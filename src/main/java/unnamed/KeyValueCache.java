package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Values looked up by key through a loader and kept once found: a key whose loader gives null is
 * asked again on the next get.
 */
public final class KeyValueCache<K, V> {
    public final ConcurrentHashMap<K, V> values = new ConcurrentHashMap<>();
    public final Function<K, V> loader;

    public KeyValueCache(Function<K, V> loader) {
        this.loader = loader;
    }

    public V get(K key) {
        V value = values.get(key);
        if (value == null) {
            value = loader.apply(key);
            if (value != null) {
                values.put(key, value);
            }
        }
        return value;
    }
}
