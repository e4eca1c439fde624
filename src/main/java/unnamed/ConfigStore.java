package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configuration values kept for one origin; ConfigCache holds one store per origin id.
 */
public class ConfigStore {
    public final String id;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public ConfigStore(String id) {
        this.id = id;
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
