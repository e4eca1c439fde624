package unnamed;

/**
 * Keeps one object per key, so that reading the same row twice gives the same object. The NoLock
 * methods are for callers that hold the lock themselves.
 */
public interface IdentityScope<K, T> {
    T get(K key);

    void put(K key, T value);

    T getNoLock(K key);

    void putNoLock(K key, T entry);

    void remove(K key);

    void remove(Iterable<K> keys);

    void lock();

    void unlock();

    void reserveRoom(int count);
}
