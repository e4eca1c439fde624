package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds maps from key and value pairs, keeping their order, and sizes a hash map for a known
 * number of entries.
 */
public final class MapFactory {
    private static final int MAX_POWER_OF_TWO = 1 << 30;

    private MapFactory() {
    }

    /** A read-only map of the pairs in their order; a later pair with the same key wins. */
    public static <K, V> Map<K, V> mapOf(HeaderPair<? extends K, ? extends V>[] pairs) {
        Map<K, V> map = new LinkedHashMap<>(mapCapacity(pairs.length));
        for (HeaderPair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return Collections.unmodifiableMap(map);
    }

    /** A read-only map of the pairs in their order; a later pair with the same key wins. */
    public static <K, V> Map<K, V> toMap(Iterable<? extends HeaderPair<? extends K, ? extends V>> pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (HeaderPair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return Collections.unmodifiableMap(map);
    }

    /** The initial capacity at which a hash map holds that many entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < MAX_POWER_OF_TWO) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
