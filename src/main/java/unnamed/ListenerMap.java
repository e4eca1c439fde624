package unnamed;

import androidx.collection.SimpleArrayMap;

/**
 * A compact array-backed map, used for small keyed sets of listeners, callbacks and wrappers that
 * are read by key and also walked by index.
 */
public class ListenerMap<K, V> extends SimpleArrayMap<K, V> {
    public ListenerMap() {
        super();
    }
}
