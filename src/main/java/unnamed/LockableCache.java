package unnamed;

/**
 * Keyed cache contract with explicit lock and unlock, plus bulk removal, replacement and trimming
 * to an item count.
 */
public interface LockableCache<K, T> {
    void removeAll(Iterable<K> keys);

    void replace(K key, T value);

    T getExisting(K key);

    void trim(int itemCount);

    T get(K key);

    void lock();

    void put(K key, T value);

    void remove(K key);

    void unlock();
}
