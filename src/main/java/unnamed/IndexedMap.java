package unnamed;

/**
 * A map whose entries can be read by position, in the order the map keeps them.
 */
public interface IndexedMap<K, V> {
    int size();

    K keyAt(int index);

    V valueAt(int index);
}
