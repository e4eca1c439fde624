/*
 * Maps primitive long keys to values with separate chaining. Each bucket holds a singly linked
 * list of Entry nodes, new nodes go at the head, and the table doubles once size passes threshold.
 * A key's bucket is its high and low 32 bits XORed, made non-negative and taken modulo capacity,
 * and get, put, remove and rehash all compute it that way. get returns null both for a missing key
 * and for a key stored with a null value.
 */
package unnamed;

public final class LongHashMap<T> {
    public Entry<T>[] table;
    public int capacity;
    public int size;
    /**
     * Four thirds of capacity, so buckets average more than one entry before growth: capacity 16
     * gives threshold 21, and the 22nd new key doubles the table to 32.
     */
    public int threshold;

    public LongHashMap() {
        this(16);
    }

    /**
     * capacity must be positive, since every bucket index is taken with % capacity.
     */
    public LongHashMap(int capacity) {
        this.capacity = capacity;
        this.threshold = (capacity * 4) / 3;
        //noinspection unchecked
        this.table = new Entry[this.capacity];
    }

    public T get(long key) {
        int hash = (((int) key ^ (int) (key >>> 32)) & Integer.MAX_VALUE) % capacity;
        Entry<T> entry = table[hash];

        while (entry != null) {
            if (entry.key == key) {
                return entry.value;
            }

            entry = entry.next;
        }

        return null;
    }

    /**
     * Replacing an existing key returns the old value and leaves size unchanged, so only new keys
     * count toward a resize.
     */
    public T put(long key, T value) {
        int hash = (((int) key ^ (int) (key >>> 32)) & Integer.MAX_VALUE) % capacity;
        Entry<T> first = table[hash];
        Entry<T> entry = first;

        while (entry != null) {
            if (entry.key == key) {
                T oldValue = entry.value;
                entry.value = value;

                return oldValue;
            }

            entry = entry.next;
        }

        table[hash] = new Entry<>(key, value, first);

        size++;

        if (size > threshold) {
            rehash(capacity * 2);
        }

        return null;
    }

    public T remove(long key) {
        int hash = (((int) key ^ (int) (key >>> 32)) & Integer.MAX_VALUE) % capacity;
        Entry<T> prev = null;
        Entry<T> entry = table[hash];

        while (entry != null) {
            Entry<T> next = entry.next;

            if (entry.key == key) {
                if (prev == null) {
                    table[hash] = next;
                } else {
                    prev.next = next;
                }

                size--;

                return entry.value;
            }

            prev = entry;
            entry = next;
        }

        return null;
    }

    /**
     * Rehashes to five thirds of the requested count even if the table is already larger; for
     * example, 30 gives a capacity of 50.
     */
    public void ensureCapacity(int capacity) {
        rehash((capacity * 5) / 3);
    }

    public void rehash(int newCapacity) {
        Entry<T>[] newEntries = new Entry[newCapacity];

        for (int i = 0, n = table.length; i < n; i++) {
            Entry<T> entry = table[i];

            while (entry != null) {
                // The XOR operands are in the other order than in get and put, but the result and
                // bucket are the same.
                int newHash = (((int) (entry.key >>> 32) ^ (int) entry.key) & Integer.MAX_VALUE) % newCapacity;
                Entry<T> next = entry.next;

                entry.next = newEntries[newHash];
                newEntries[newHash] = entry;

                entry = next;
            }
        }

        table = newEntries;
        capacity = newCapacity;
        threshold = (newCapacity * 4) / 3;
    }

    public static final class Entry<T> {
        public final long key;

        public T value;

        public Entry<T> next;

        public Entry(long key, T value, Entry<T> next) {
            this.key   = key;
            this.value = value;
            this.next  = next;
        }
    }
}
