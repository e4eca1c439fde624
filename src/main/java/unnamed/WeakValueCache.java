/*
 * Maps long keys to values held through weak references, so a value can vanish once nothing else
 * refers to it, and a lookup then returns null. One ReentrantLock guards get, put, remove and
 * removeAll. peek, getExisting, putUnlocked and replace take no lock, so concurrent use of them
 * needs lock() held around the calls.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

/** A cache that stores values using weak references. */
public class WeakValueCache<T> implements LockableCache<Long, T> {
    public final LongHashMap<Reference<T>> references = new LongHashMap<>();
    /**
     * Reentrant, so a thread already holding it through lock() can still call get, put or remove
     * without deadlocking.
     */
    public final ReentrantLock lock = new ReentrantLock();

    @Override
    public void removeAll(Iterable<Long> keys) {
        lock.lock();
        try {
            // All keys are removed under a single hold of the lock, so a locking reader sees
            // either none or all of them gone.
            for (Long key : keys) {
                references.remove(key);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void trim(int targetSize) {
        // Only passes targetSize to ensureCapacity and removes no entries here.
        references.ensureCapacity(targetSize);
    }

    @Override
    public T get(Long key) {
        return getLocked(key);
    }

    /** Thread-safe way to read values. */
    public T getLocked(long key) {
        Reference<T> ref;
        lock.lock();
        try {
            ref = references.get(key);
        } finally {
            lock.unlock();
        }
        // Dereferenced after unlocking. A cleared reference yields null, the same result as a
        // missing key.
        return (ref != null) ? ref.get() : null;
    }

    /** Non-thread safe way to peek at values. */
    public T peek(long key) {
        Reference<T> ref = references.get(key);
        return (ref != null) ? ref.get() : null;
    }

    @Override
    public T getExisting(Long key) {
        return peek(key);
    }

    @Override
    public void put(Long key, T value) {
        putLocked(key, value);
    }

    public void putLocked(long key, T value) {
        lock.lock();
        try {
            references.put(key, new WeakReference<T>(value));
        } finally {
            lock.unlock();
        }
    }

    public void putUnlocked(long key, T value) {
        // Writes without locking; replace goes through here as well.
        references.put(key, new WeakReference<T>(value));
    }

    @Override
    public void replace(Long key, T value) {
        putUnlocked(key, value);
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void remove(Long key) {
        lock.lock();
        try {
            references.remove(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void unlock() {
        lock.unlock();
    }
}
