/*
 * Linked iterable map that keeps a side HashMap from key to list entry, so find, contains and
 * putIfAbsent look keys up by hash; remove drops the key from both structures.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class LruCacheMap<K, V> extends LinkedIterableMap<K, V> {
    public final HashMap<K, LinkedIterableMap.Entry<K, V>> mCache = new HashMap();

    @Override
    public Entry<K, V> find(K k) {
        return (Entry)this.mCache.get(k);
    }

    public boolean contains(K  obj) {
        return this.mCache.containsKey(obj);
    }

    @Override
    public V putIfAbsent(K  obj, V v) {
        Entry<K, V> entry = find(obj);
        if (entry != null) {
            return entry.value;
        }
        // append links the pair into the list, and the returned entry is indexed for later finds.
        this.mCache.put(obj, append(obj, v));
        return null;
    }

    @Override
    public V remove(K  obj) {
        V ret = super.remove(obj);
        this.mCache.remove(obj);
        return ret;
    }

    public Map.Entry<K, V> getMapEntry(K  obj) {
        if (contains(obj)) {
            // Returns the prev link of the key's entry, not the entry itself.
            return ((Entry)this.mCache.get(obj)).prev;
        }
        return null;
    }
}
