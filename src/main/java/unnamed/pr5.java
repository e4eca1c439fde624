package unnamed;

/**
 * The app's own name for a least-recently-used cache of at most maxSize entries; subclasses hear
 * of each entry that is evicted, removed or replaced through entryRemoved.
 */
public class pr5<K, V> extends android.util.LruCache<K, V> {
    public pr5(int maxSize) {
        super(maxSize);
    }
}
