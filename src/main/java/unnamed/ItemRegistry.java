package unnamed;

import org.apache.http.config.Lookup;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The items that an {@link ItemRegistryBuilder} registered, looked up by id regardless of case.
 */
public final class ItemRegistry<I> implements Lookup<I> {
    public final Map<String, I> map;

    ItemRegistry(Map<String, I> map) {
        this.map = new ConcurrentHashMap<>(map);
    }

    @Override
    public I lookup(String name) {
        return name == null ? null : map.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
