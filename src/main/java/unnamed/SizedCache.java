package unnamed;

import androidx.collection.LruCache;

/**
 * A cache that holds at most maxSize entries and evicts the least recently used one first. The
 * application empties these caches with evictAll when the locale changes.
 */
public class SizedCache<K, V> extends LruCache<K, V> {
    public SizedCache(int maxSize) {
        super(maxSize);
    }
}
