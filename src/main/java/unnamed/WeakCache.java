/*
 * Maps keys to weakly held values behind one ReentrantLock, so once a value is garbage-collected,
 * lookups return null even though its key stays in the map. get, put and both remove methods take
 * the lock themselves. putNoLock and getNoLock never lock, so callers bracket them with lock() and
 * unlock() whenever other threads may use the cache.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class WeakCache<K, T> implements IdentityScope<K, T> {

  public final ReentrantLock lock = new ReentrantLock();
  public final HashMap<K, Reference<T>> entries =
      new HashMap<>();

  @Override
  public T get(K key) {
    lock.lock();
    Reference<T> weakReference;
    try {
      weakReference = entries.get(key);
    } finally {
      lock.unlock();
    }
    // A cleared reference gives null here, but its entry stays in the map until it is removed.
    if (weakReference != null) {
      return weakReference.get();
    }
    return null;
  }

  /**
   * Does nothing; the HashMap grows as needed.
   */
  @Override
  public void reserveRoom(int count) {}

  @Override
  public void unlock() {
    // ReentrantLock throws IllegalMonitorStateException if the calling thread does not hold the
    // lock.
    lock.unlock();
  }

  @Override
  public void remove(Iterable<K> keys) {
    lock.lock();
    try {
      for (K key : keys) {
        entries.remove(key);
      }
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void putNoLock(K key, T entry) {
    // A new put replaces any earlier reference under the same key.
    entries.put(key, new WeakReference<>(entry));
  }

  @Override
  public T getNoLock(K key) {
    Reference<T> weakReference = entries.get(key);
    if (weakReference != null) {
      return weakReference.get();
    }
    return null;
  }

  @Override
  public void lock() {
    lock.lock();
  }

  @Override
  public void put(K key, T value) {
    lock.lock();
    try {
      entries.put(key, new WeakReference<>(value));
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void remove(K key) {
    lock.lock();
    try {
      entries.remove(key);
    } finally {
      lock.unlock();
    }
  }
}
