/*
 * Stores entries in two parallel arrays whose first size slots are in use, and finds keys by a
 * linear equals scan. Each change returns a new map built by copyWithCapacity, which copies the
 * used slots into arrays with room for the expected additions. The copy is then edited in place
 * through appendEntry, removeAt and removeKey, and when nothing changes the receiver itself is
 * returned. A replaced key moves to the end, so insertion order is not kept across updates, and
 * put and copyOf reject null keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * An immutable map implementation based on arrays, where the keys are unique. Contrary to HashMap,
 * the complexity is O(n) instead of O(1).
 *
 * @param <K>
 *          the key type
 * @param <V>
 *          the value type
 */
public class ImmutableArrayMap<K, V> {
  /**
   * A shared instance with capacity 0; put still works on it because the copy gets one extra slot.
   */
  public static final ImmutableArrayMap EMPTY = new ImmutableArrayMap(0, 0);

  public static <K> K checkNotNullKey(K key) {
    if (key == null) {
      throw new IllegalArgumentException("key == null");
    }
    return key;
  }

  public static <K, V> ImmutableArrayMap<K, V> empty() {
    return EMPTY;
  }

  public static boolean objectsEqual(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public static <K, V> ImmutableArrayMap<K, V> copyOf(Map<K, V> entries) {
    if (entries.size() == 0) {
      return empty();
    }
    // Capacity equals the source size, so each append lands in a free slot.
    ImmutableArrayMap<K, V> map = new ImmutableArrayMap<>(0, entries.size());
    for (Map.Entry<K, V> entry : entries.entrySet()) {
      map.appendEntry(checkNotNullKey(entry.getKey()), entry.getValue());
    }
    return map;
  }

  /**
   * Only the first size slots are searched; the result is -1 when the key is absent, and a null
   * key matches a null slot.
   */
  public static int indexOf(Object key, Object[] keys, int size) {
    for (int i = 0; i < size; ++i) {
      if (ImmutableArrayMap.objectsEqual(key, keys[i])) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The result follows left's order and holds only keys also found in right.
   */
  public static <K> List<K> intersectKeys(ImmutableArrayMap<K, ?> left, ImmutableArrayMap<K, ?> right) {
    List<K> keys = new ArrayList<>();
    for (int i = 0; i < left.size; ++i) {
      if (ImmutableArrayMap.indexOf(left.keys[i], right.keys, right.size) >= 0) {
        keys.add(left.keyAt(i));
      }
    }
    return keys;
  }

  /** Backing arrays; their length is the capacity, the number of entries may be smaller. */
  public final Object[] keys;
  public final Object[] values;

  public int size;

  public ImmutableArrayMap(int size, int capacity) {
    this.size = size;
    keys = new Object[capacity];
    values = new Object[capacity];
  }

  public ImmutableArrayMap<K, V> put(K key, V value) {
    checkNotNullKey(key);
    int index = indexOf(key, keys, size);

    if (index < 0) {
      ImmutableArrayMap<K, V> map = copyWithCapacity(1);
      map.appendEntry(key, value);
      return map;
    }

    // Values are compared by identity here, so an equal but distinct value still produces a new
    // map.
    if (value == values[index]) {
      return this;
    }

    // No extra slot is needed because removeAt frees one; the key moves to the end, e.g. keys [a,
    // b, c] with put(a, x) become [b, c, a].
    ImmutableArrayMap<K, V> map = copyWithCapacity(0);
    map.removeAt(index);
    map.appendEntry(key, value);
    return map;
  }

  public ImmutableArrayMap<K, V> putAll(ImmutableArrayMap<K, V> rhs) {
    return mergeWith(rhs, null);
  }

  public ImmutableArrayMap<K, V> mergeWith(
      ImmutableArrayMap<K, V> mergeData, PairPredicate<V, V> canReplace) {
    // Positions are taken in this map before any copy; -1 marks a key this map lacks.
    int[] index = indicesOf(mergeData);

    // Only absent keys need new slots, since a replaced key frees its own slot before being
    // appended.
    int newCapacity = 0;
    for (int i = 0; i < index.length; ++i) {
      if (index[i] < 0) {
        newCapacity++;
      }
    }

    ImmutableArrayMap<K, V> map = null;
    for (int i = 0; i < mergeData.size; ++i) {
      K key = mergeData.keyAt(i);
      V value = mergeData.valueAt(i);

      if (index[i] >= 0) {
        V presentValue = valueAt(index[i]);
        // an existing entry is kept when the predicate (or identity, without one) matches
        if (canReplace != null ? canReplace.test(presentValue, value) : presentValue == value) {
          continue;
        }
      }

      // The copy is made lazily, so a merge that changes nothing returns this.
      if (map == null) {
        map = copyWithCapacity(newCapacity);
      }
      // For a new key removeKey finds nothing and does nothing.
      map.removeKey(key);
      map.appendEntry(key, value);
    }
    return map == null ? this : map;
  }

  public final int[] indicesOf(ImmutableArrayMap<K, V> mergeData) {
    int[] index = new int[mergeData.size];
    for (int i = 0; i < mergeData.size; ++i) {
      index[i] = indexOf(mergeData.keys[i], keys, size);
    }
    return index;
  }

  public final ImmutableArrayMap<K, V> copyWithCapacity(int newCapacity) {
    ImmutableArrayMap<K, V> map = new ImmutableArrayMap<>(size, size + newCapacity);
    System.arraycopy(keys, 0, map.keys, 0, this.size);
    System.arraycopy(values, 0, map.values, 0, this.size);
    return map;
  }

  public ImmutableArrayMap<K, V> filter(PairPredicate<K, V> predicate) {
    // The first pass counts removals so the result can be sized exactly, and a map with no
    // removals is returned as is.
    boolean[] deleted = new boolean[size];
    int removedCount = 0;

    for (int i = 0; i < size; ++i) {
      if (!predicate.test(keyAt(i), valueAt(i))) {
        removedCount++;
        deleted[i] = true;
      }
    }

    if (removedCount == 0) {
      return this;
    }

    ImmutableArrayMap<K, V> filteredMap =
        new ImmutableArrayMap<>(0, size - removedCount);
    for (int i = 0; i < size; ++i) {
      if (!deleted[i]) {
        filteredMap.appendEntry(keyAt(i), valueAt(i));
      }
    }

    return filteredMap;
  }

  public void forEach(PairConsumer<K, V> consumer) {
    for (int i = 0; i < size; ++i) {
      consumer.accept(keyAt(i), valueAt(i));
    }
  }

  public V get(K key) {
    int index = indexOf(key, keys, size);
    // An absent key and a key stored with a null value both give null.
    return index < 0 ? null : valueAt(index);
  }

  public K keyAt(int x) {
    @SuppressWarnings("unchecked")
    K key = (K) keys[x];
    return key;
  }

  public ImmutableArrayMap<K, V> transformValues(Function<V, V> transform) {
    ImmutableArrayMap<K, V> result = null;
    int deleteCount = 0;

    for (int i = 0; i < size; ++i) {
      V value = valueAt(i);
      V newValue = transform.apply(value);
      boolean valueChanged = !ImmutableArrayMap.objectsEqual(value, newValue);
      if (valueChanged) {
        if (result == null) {
          result = copyWithCapacity(0);
        }
        // Each earlier changed entry moved to the end and shifted later ones left by one, so
        // original slot i now sits at i - deleteCount. For example, with [a, b, c] where a and b
        // change, a is removed at 0 giving [b, c, a'], then b at 1 - 1 = 0 giving [c, a', b'].
        result.removeAt(i - deleteCount);
        result.appendEntry(keyAt(i), newValue);
        deleteCount += 1;
      }
    }
    return result == null ? this : result;
  }

  public V valueAt(int x) {
    @SuppressWarnings("unchecked")
    V value = (V) values[x];
    return value;
  }

  /**
   * There is no bounds check: the caller must leave a free slot, as copyWithCapacity and the
   * exact-size constructions do.
   */
  public final void appendEntry(K key, V value) {
    keys[size] = key;
    values[size] = value;
    size++;
  }

  public final void removeAt(int i) {
    // A negative index, as indexOf returns for a missing key, is ignored.
    if (i < 0) {
      return;
    }

    System.arraycopy(keys, i + 1, keys, i, size - i - 1);
    System.arraycopy(values, i + 1, values, i, size - i - 1);

    size--;
    keys[size] = null;
    values[size] = null;
  }

  public final void removeKey(K key) {
    removeAt(indexOf(key, keys, size));
  }

  public ImmutableArrayMap<K, V> removeKeys(Collection<K> keys) {
    ImmutableArrayMap<K, V> map = this;
    for (K key : keys) {
      int removeIndex = ImmutableArrayMap.indexOf(key, map.keys, map.size);
      if (removeIndex >= 0) {
        // The map is copied once, on the first key that is present; later removals edit that copy.
        if (map == this) {
          map = copyWithCapacity(0);
        }
        map.removeAt(removeIndex);
      }
    }
    return map;
  }

  public int size() {
    return size;
  }

  public Map<K, V> toMap() {
    // LinkedHashMap keeps the array order in the returned view.
    Map<K, V> map = new LinkedHashMap<>();
    for (int i = 0; i < size; i++) {
      map.put(keyAt(i), valueAt(i));
    }
    return Collections.unmodifiableMap(map);
  }
}
