package unnamed;

import androidx.collection.ArrayMap;

/**
 * A memory-efficient map (androidx ArrayMap) under the name the view state cache uses.
 */
public class u40<K, V> extends ArrayMap<K, V> {
}
