package unnamed;

import java.util.HashMap;

/**
 * Values keyed by a long, with a default for missing keys.
 */
public class LongSparseMap<T> {
    public final HashMap<Long, T> values = new HashMap<>();

    public void put(long key, T value) {
        values.put(key, value);
    }

    public T get(long key, T defaultValue) {
        T value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
