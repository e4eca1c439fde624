package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A read-only copy of a set of properties, in the order they were given. PropertyStore builds one
 * from the cached JSON and hands it out; changing the source map afterwards does not change it.
 */
public final class PropertyMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> entries;

    private PropertyMap(Map<K, V> entries) {
        this.entries = entries;
    }

    public static <K, V> PropertyMap<K, V> copyOf(Map<? extends K, ? extends V> map) {
        return new PropertyMap<>(Collections.unmodifiableMap(new LinkedHashMap<K, V>(map)));
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return entries.entrySet();
    }
}
