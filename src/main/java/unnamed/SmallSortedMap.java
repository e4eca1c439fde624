package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A custom small sorted map implementation. Capable of storing {@code maxArraySize} key-value
 * pairs in a list (stored in a traditional array format), and the remaining pairs in an overflow
 * Map implementation. The map is lazy and only instantiates the overflow map when necessary. The
 * map is sorted and only unmodifiable if the {@link #makeImmutable()} has been called.
 *
 * @param <K> the key type of the map.
 * @param <V> the value type of the map.
 */
public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {

    /**
     * Shared, stateless empty iterator and iterable. The unchecked casts are harmless because no
     * element is ever returned, and remove always throws.
     */
    @SuppressWarnings("rawtypes")
    public static class EmptyIterables {

        public static final Iterator<Object> emptyIterator =
                new Iterator<Object>() {
                    @Override
                    public boolean hasNext() {
                        return false;
                    }

                    @Override
                    public Object next() {
                        throw new NoSuchElementException();
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };

        public static final Iterable<Object> emptyIterable =
                new Iterable<Object>() {
                    @Override
                    public Iterator<Object> iterator() {
                        return emptyIterator();
                    }
                };

        public static Iterator emptyIterator() {
            return emptyIterator;
        }

        @SuppressWarnings("unchecked")
        public static <T> Iterable<T> emptyIterable() {
            return (Iterable<T>) emptyIterable;
        }
    }

    /**
     * Invariant: entries holds at most maxArraySize mappings with the smallest keys, in ascending
     * order. Every overflow key is greater than every array key, and overflow is non-empty only
     * while the array is full.
     */
    public final int maxArraySize;
    public List<Entry> entries;
    public Map<K, V> overflow;
    public boolean immutable;
    public volatile EntrySet entrySetView;
    /**
     * Descending view of overflow once overflow is a TreeMap, so it must be replaced whenever
     * overflow is.
     */
    public Map<K, V> descendingOverflow;
    public volatile LazyEntrySet descendingEntrySetView;

    /**
     * Starts with shared empty collections; ensureEntryList and ensureOverflowMap swap in real
     * ones on the first write. With arraySize 0 every mapping goes to overflow.
     */
    public SmallSortedMap(int arraySize) {
        this.maxArraySize = arraySize;
        this.entries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
        this.descendingOverflow = Collections.emptyMap();
    }

    /**
     * Creates a map whose repeated-field values are wrapped in unmodifiable lists when the map is
     * made immutable.
     */
    public static <FieldDescriptorType extends FieldSet.FieldDescriptorLike<FieldDescriptorType>>
    SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int arraySize) {
        return new SmallSortedMap<FieldDescriptorType, Object>(arraySize) {
            @Override
            @SuppressWarnings("unchecked")
            public void makeImmutable() {
                // Repeated values are wrapped before super.makeImmutable, because afterwards
                // Entry.setValue throws and overflow is wrapped unmodifiable. A repeated key whose
                // value is not a List fails with ClassCastException.
                if (!isImmutable()) {
                    for (int i = 0; i < getEntryCount(); i++) {
                        final Map.Entry<FieldDescriptorType, Object> entry = getEntryAt(i);
                        if (entry.getKey().isRepeated()) {
                            final List<Object> value = (List<Object>) entry.getValue();
                            entry.setValue(Collections.unmodifiableList(value));
                        }
                    }
                    for (Map.Entry<FieldDescriptorType, Object> entry : getOverflowEntries()) {
                        if (entry.getKey().isRepeated()) {
                            final List<Object> value = (List<Object>) entry.getValue();
                            entry.setValue(Collections.unmodifiableList(value));
                        }
                    }
                }
                super.makeImmutable();
            }
        };
    }

    @Override
    public void clear() {
        ensureMutable();
        // Clearing overflow also empties descendingOverflow, since it is a view of the same
        // TreeMap.
        if (!entries.isEmpty()) {
            entries.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    @Override
    public boolean containsKey(Object o) {
        @SuppressWarnings("unchecked")
        final K key = (K) o;
        // The unchecked cast means a key of the wrong type fails inside compareTo with
        // ClassCastException rather than returning false.
        return indexOf(key) >= 0 || overflow.containsKey(key);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // Not synchronized: racing callers may each create a view. Views hold no state of their
        // own, so any of them serves.
        if (entrySetView == null) {
            entrySetView = new EntrySet();
        }
        return entrySetView;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SmallSortedMap)) {
            return super.equals(object);
        }
        SmallSortedMap<?, ?> other = (SmallSortedMap<?, ?>) object;
        final int size = size();
        if (size != other.size()) {
            return false;
        }

        // A different array/overflow split means positional comparison is impossible, so fall back
        // to comparing entry sets. Entry equality follows the Map.Entry contract, so array and
        // TreeMap entries compare.
        final int numArrayEntries = getEntryCount();
        if (numArrayEntries != other.getEntryCount()) {
            return entrySet().equals(other.entrySet());
        }

        // With the same split, both arrays are sorted by key, so matching positions must hold
        // equal mappings.
        for (int i = 0; i < numArrayEntries; i++) {
            if (!getEntryAt(i).equals(other.getEntryAt(i))) {
                return false;
            }
        }

        if (numArrayEntries != size) {
            return overflow.equals(other.overflow);
        }

        return true;
    }


    /**
     * Gets the index for the given key in {@link #entries} or {@code -(insertionPoint + 1)} if it
     * doesn't exist, where {@code insertionPoint} is the index at which the key should be inserted
     * into the list.
     */
    public final int indexOf(final K key) {
        // Check against the greatest key first, so that keys past the end return early.
        int lastIdx = entries.size() - 1;
        // Keys [10, 20, 30]: key 40 returns -4 (insert at 3) without searching; key 30 returns 2.
        if (lastIdx >= 0) {
            int cmp = key.compareTo(entries.get(lastIdx).getKey());
            if (cmp > 0) {
                return -(lastIdx + 2); // Insert at the end, index = size.
            } else if (cmp == 0) {
                return lastIdx;
            }
        }

        // Binary search over the sorted array entries.
        int low = 0;
        int high = lastIdx;
        while (low <= high) {
            final int mid = (low + high) / 2;
            int cmp = key.compareTo(entries.get(mid).getKey());
            if (cmp < 0) {
                high = mid - 1;
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        // Key 25 against [10, 20, 30] ends with low 2 and returns -3. An empty list returns -1,
        // meaning insert at 0.
        return -(low + 1);
    }

    /** Throws an {@link UnsupportedOperationException} if this map has been marked as immutable. */
    public final void ensureMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public V get(Object o) {
        @SuppressWarnings("unchecked")
        final K key = (K) o;
        final int index = indexOf(key);
        if (index >= 0) {
            return entries.get(index).getValue();
        }
        // Check in overflow map.
        return overflow.get(key);
    }

    /** Lazily creates the entry set view that iterates in descending order. */
    public Set<Map.Entry<K, V>> getDescendingEntrySet() {
        if (descendingEntrySetView == null) {
            descendingEntrySetView = new LazyEntrySet();
        }
        return descendingEntrySetView;
    }

    @Override
    public int hashCode() {
        // A sum of entry hashes matches the Map.hashCode contract, so this equals the hash of any
        // Map with the same mappings.
        int h = 0;

        final int listSize = getEntryCount();
        for (int i = 0; i < listSize; i++) {
            h += entries.get(i).hashCode();
        }

        if (getOverflowCount() > 0) {
            h += overflow.hashCode();
        }

        return h;
    }

    /** Lazily initializes {@link #entries}. */
    @SuppressWarnings("unchecked")
    public final void ensureEntryList() {
        ensureMutable();
        // The instanceof check keeps an ArrayList that was emptied from being reallocated; only
        // the initial shared empty list is replaced.
        if (entries.isEmpty() && !(entries instanceof ArrayList<?>)) {
            entries = new ArrayList<Entry>(maxArraySize);
        }
    }

    /** Returns the {@code index}-th entry in {@link #entries}. */
    public Map.Entry<K, V> getEntryAt(int index) {
        return entries.get(index);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public int getOverflowCount() {
        return overflow.size();
    }

    public Iterable<Map.Entry<K, V>> getOverflowEntries() {
        return overflow.isEmpty() ? EmptyIterables.<Map.Entry<K, V>>emptyIterable() : overflow.entrySet();
    }

    /** Lazily initializes {@link #overflow} and returns it. */
    @SuppressWarnings("unchecked")
    public final SortedMap<K, V> ensureOverflowMap() {
        ensureMutable();
        // Only the shared empty map is replaced. descendingOverflow is rebuilt at the same time so
        // both views stay backed by one TreeMap.
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            overflow = new TreeMap<K, V>();
            descendingOverflow = ((TreeMap<K, V>) overflow).descendingMap();
        }
        return (SortedMap<K, V>) overflow;
    }

    /**
     * Marks this map as immutable. Any later modification throws an
     * {@link UnsupportedOperationException}.
     */
    public void makeImmutable() {
        if (!immutable) {
            // The entries list is not wrapped; writes to it are blocked by the ensureMutable
            // checks in every mutator and in Entry.setValue.
            overflow = overflow.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(overflow);
            descendingOverflow = descendingOverflow.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(descendingOverflow);
            immutable = true;
        }
    }

    /** @return is this SmallSortedMap immutable? */
    public boolean isImmutable() {
        return immutable;
    }

    @Override
    public V remove(Object o) {
        ensureMutable();
        @SuppressWarnings("unchecked")
        final K key = (K) o;

        final int index = indexOf(key);
        if (index >= 0) {
            // Removing from the array pulls one overflow entry back, keeping the array full while
            // overflow has entries.
            return removeEntryAt(index);
        } else if (overflow.isEmpty()) {
            return null;
        } else {
            return overflow.remove(key);
        }
    }

    @Override
    public V put(K key, V value) {
        ensureMutable();
        final int index = indexOf(key);
        if (index >= 0) {
            // Replace existing array entry.
            return entries.get(index).setValue(value);
        }
        ensureEntryList();

        // maxArraySize 2 with keys [10, 20]: putting 30 gives index -3, insertion point 2, so it
        // goes to overflow. A key already in overflow also lands here, and TreeMap.put returns its
        // old value.
        final int insertionPoint = -(index + 1);
        if (insertionPoint >= maxArraySize) {
            // Put directly in overflow.
            return ensureOverflowMap().put(key, value);
        }
        // Insert a new array entry.
        if (entries.size() == maxArraySize) {
            // Shift the last array entry into overflow.
            final Entry lastEntryInArray = entries.remove(maxArraySize - 1);
            // Putting 15 into [10, 20] evicts 20 to overflow, where it becomes the smallest key,
            // leaving [10, 15].
            ensureOverflowMap().put(lastEntryInArray.getKey(), lastEntryInArray.getValue());
        }
        entries.add(insertionPoint, new Entry(key, value));
        return null;
    }

    @Override
    public int size() {
        return entries.size() + overflow.size();
    }

    /** Removes the array entry at {@code index} and refills the array from the overflow map. */
    public final V removeEntryAt(int index) {
        ensureMutable();
        final V removed = entries.remove(index).getValue();
        if (!overflow.isEmpty()) {
            // Move the smallest overflow entry into the array.
            final Iterator<Map.Entry<K, V>> iterator = ensureOverflowMap().entrySet().iterator();
            // TreeMap iterates in ascending order, so its first entry is the smallest overflow
            // key. Appending it keeps the array sorted because it exceeds every array key.
            entries.add(new Entry(iterator.next()));
            iterator.remove();
        }
        return removed;
    }

    /** Entry set view backed by this map. */
    public class EntrySet extends AbstractSet<Map.Entry<K, V>> {

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new FullEntryIterator();
        }

        @Override
        public boolean add(Map.Entry<K, V> entry) {
            if (!contains(entry)) {
                // put may replace an existing value for the key; false is returned only when the
                // exact mapping is already present.
                put(entry.getKey(), entry.getValue());
                return true;
            }
            return false;
        }

        @Override
        public boolean remove(Object o) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            if (contains(entry)) {
                SmallSortedMap.this.remove(entry.getKey());
                return true;
            }
            return false;
        }

        @Override
        public boolean contains(Object o) {
            // A non-Map.Entry argument throws ClassCastException instead of returning false.
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            V existing = get(entry.getKey());

            // Check for nulls.
            Object value = entry.getValue();
            return existing == value || (existing != null && existing.equals(value));
        }

        @Override
        public int size() {
            return SmallSortedMap.this.size();
        }

        @Override
        public void clear() {
            SmallSortedMap.this.clear();
        }
    }

    /** Entry set view that iterates in descending order. */
    public class LazyEntrySet extends EntrySet {
        /**
         * Shares add, remove and contains with EntrySet; only iteration order differs.
         */
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new DescendingEntryIterator();
        }
    }

    /** Helper class that holds the entry information for the map. */
    public class Entry implements Map.Entry<K, V>, Comparable<Entry> {

        public final K key;
        public V value;

        /** Creates a new instance with the given key and value. */
        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public Entry(Map.Entry<K, V> copy) {
            this(copy.getKey(), copy.getValue());
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int compareTo(SmallSortedMap<K, V>.Entry other) {
            // Ordered by key alone; values play no part.
            return getKey().compareTo(other.getKey());
        }

        @Override
        public V setValue(V newValue) {
            // Blocks value changes through the entry set once the enclosing map is immutable.
            ensureMutable();
            final V prevValue = value;
            value = newValue;
            return prevValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
            return objectsEqual(key, other.getKey()) && objectsEqual(value, other.getValue());
        }

        @Override
        public int hashCode() {
            // XOR of key and value hashes as the Map.Entry contract requires, so array entries
            // hash like TreeMap entries.
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        /** Null-safe equality of two objects. */
        public final boolean objectsEqual(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }

    }

    /** Iterates the array entries in ascending order, then the overflow entries. */
    public class FullEntryIterator implements Iterator<Map.Entry<K, V>> {
        /**
         * index is the position of the last array entry returned, -1 before the first call to
         * next.
         */
        public int index = -1;
        public boolean canRemove;
        public Iterator<Map.Entry<K, V>> overflowIterator;

        @Override
        public Map.Entry<K, V> next() {
            canRemove = true;
            // Always increment index so that if hasNext(), the proper value will be returned.
            index++;
            if (index < entries.size()) {
                return entries.get(index);
            }
            return getOverflowIterator().next();
        }

        @Override
        public boolean hasNext() {
            // Short-circuits while array entries remain, so the overflow iterator is created only
            // when first needed.
            return ((index + 1) < entries.size())
                    || (!overflow.isEmpty() && getOverflowIterator().hasNext());
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException("remove() was called before next()");
            }
            canRemove = false;
            ensureMutable();
            // An index inside the array means the last returned entry came from the array.
            if (index < entries.size()) {
                // removeEntryAt shifts later entries left and may append one from overflow.
                // Decrementing index makes next return the entry that moved into this slot.
                removeEntryAt(index--);
            } else {
                getOverflowIterator().remove();
            }
        }

        public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (overflowIterator == null) {
                overflowIterator = overflow.entrySet().iterator();
            }
            return overflowIterator;
        }
    }

    /**
     * Iterates the descending overflow entries first, then the array entries from last to first.
     * Removal is not supported.
     */
    public class DescendingEntryIterator implements Iterator<Map.Entry<K, V>> {
        /**
         * Walks down from the end of the array after the overflow entries, largest keys first.
         */
        public int pos = entries.size();
        public Iterator<Map.Entry<K, V>> overflowIterator;

        @Override
        public Map.Entry<K, V> next() {
            if (getOverflowIterator().hasNext()) {
                return getOverflowIterator().next();
            } else {
                return entries.get(--pos);
            }
        }

        @Override
        public boolean hasNext() {
            // The upper bound stops the array walk if entries shrank below pos.
            return (pos > 0 && pos <= entries.size()) || getOverflowIterator().hasNext();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (overflowIterator == null) {
                overflowIterator = descendingOverflow.entrySet().iterator();
            }
            return overflowIterator;
        }
    }
}
