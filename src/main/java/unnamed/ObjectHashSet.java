/*
 * Hash set that uses open addressing with linear probing over a table indexed by a mask. add and
 * remove hash items with mix and probe forward from the item's home slot. add doubles the table
 * through resize once size reaches threshold. remove closes the hole it leaves with shiftBack, so
 * later probes still find the items that follow. A null item throws NullPointerException because
 * hashCode is called on it.
 */
package unnamed;

public final class ObjectHashSet<T> {

    public static int mix(final int x) {
        // Multiplies by a fixed odd constant to spread the bits, then xors in the upper 16 bits,
        // since an index keeps only the low bits.
        final int h = x * 0x9E3779B9;
        return h ^ (h >>> 16);
    }

    public final float loadFactor;
    public T[] table;
    public int mask;
    public int threshold;
    public int size;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    public ObjectHashSet(final int items) {
        this(items, 0.75f);
    }

    public ObjectHashSet(final int items, final float loadFactor) {
        this.loadFactor = loadFactor;

        final int capacity = HashSizing.tableSize(items);
        // capacity - 1 works as a modulo mask only when capacity is a power of two. At capacity 32
        // and load factor 0.75, threshold is 24.
        mask = capacity - 1;
        threshold = (int) (capacity * loadFactor);
        table = (T[]) new Object[capacity];
    }

    /**
     * Returns true when the item is inserted and false when an equal item is already present. The
     * search stops at the first empty slot, which is why remove must keep probe runs unbroken.
     */
    public boolean add(final T item) {
        final var key = mix(item.hashCode());

        T[] table = this.table;
        int mask = this.mask;

        int index = key & mask;
        T current = table[index];

        /* Add only if nothing in the bucket */
        if (current == null) {
            table[index] = item;
            // Resizing right after the insert keeps free slots when the load factor is below 1;
            // the probe loops end only on reaching a null.
            if (++size >= threshold) {
                resize();
            }
            return true;
        }
        /*
         * if it exists in the set return
         */
        if (current.equals(item)) {
            return false;
        }

        do {
            index = (index + 1) & mask;
            current = table[index];
            if (current == null) {
                table[index] = item;
                if (++size >= threshold) {
                    resize();
                }
                return true;
            }
            /*
             * if it exists in the set return
             */
            if (current.equals(item)) {
                return false;
            }
        } while (true);
    }

    public Object[] toArray() {
        // Returns the live backing table, not a copy. It includes null slots, and writes into it
        // change the set.
        return table;
    }

    /**
     * Doubles the capacity and reinserts items without calling equals, because the stored items
     * are already distinct.
     */
    public void resize() {
        final T[] oldTable = this.table;

        int oldIndex = oldTable.length;
        int newCapacity = oldIndex << 1;
        int newMask = newCapacity - 1;
        Object[] newTable = new Object[newCapacity];

        // Counts down from size while scanning the old table from its end and skipping nulls, so
        // the loop stops once every item has been moved.
        for (int j = size; j-- != 0;) {
            T object;
            do {
                object = oldTable[--oldIndex];
            } while (object == null);
            int pos = mix(object.hashCode()) & newMask;
            if (newTable[pos] != null) {
                do {
                    pos = (pos + 1) & newMask;
                } while (newTable[pos] != null);
            }
            newTable[pos] = oldTable[oldIndex];
        }

        mask = newMask;
        threshold = (int) (newCapacity * loadFactor);
        this.table = (T[]) newTable;
    }

    public boolean remove(final T item) {
        final var key = mix(item.hashCode());

        T[] table = this.table;
        int mask = this.mask;

        int index = key & mask;
        T current = table[index];

        if (current == null) {
            return false;
        } else {
            if (current.equals(item)) {
                return shiftBack(index, table, mask);
            }
            do {
                index = (index + 1) & mask;
                current = table[index];
                if (current == null) {
                    return false;
                }
                if (current.equals(item)) {
                    return shiftBack(index, table, mask);
                }
            } while (true);
        }
    }

    /**
     * Backward-shift deletion. After the slot at pos is freed, it scans forward and moves into the
     * gap the next entry whose home slot is not cyclically within (last, pos]. The gap then moves
     * to where that entry was, and the scan continues until an empty slot ends the run.
     */
    public boolean shiftBack(int pos, final T[] table, final int mask) {
        size--;
        int last;
        T curr;
        do {
            last = pos;
            pos = (pos + 1) & mask;
            while (true) {
                curr = table[pos];
                if (curr == null) {
                    table[last] = null;
                    return true;
                }
                int slot = mix(curr.hashCode()) & mask;
                // With mask 7 and the gap at 2, an entry at 3 whose home slot is 2 moves into 2,
                // since 2 is not in (2,3]. An entry at 3 whose home slot is 3 stays put.
                if (last <= pos ? (last >= slot || slot > pos) : (last >= slot && slot > pos)) {
                    break;
                }
                pos = (pos + 1) & mask;
            }
            table[last] = curr;
        } while (true);
    }
}
