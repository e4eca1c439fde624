/*
 * Maps each packed (major, minor) pair to an int index and each index back to its packed key, and
 * keeps a separate count for each pair. put fills the forward and reverse tables together so they
 * stay in step. clear empties all three tables. Keys are built and split only by KeyPacker.
 */
package unnamed;

import android.util.SparseIntArray;

public final class CompositeIndexMap {
    public final SparseIntArray reverse = new SparseIntArray();
    public final SparseIntArray forward = new SparseIntArray();
    public final SparseIntArray secondary = new SparseIntArray();

    public void put(int major, int minor, int index) {
        int key = KeyPacker.pack(major, minor);
        this.forward.append(key, index);
        this.reverse.append(index, key);
    }

    public void clear() {
        this.forward.clear();
        this.reverse.clear();
        this.secondary.clear();
    }

    // Returns the key stored at the index, or at the closest index below it when there is none.
    public int lookupNearest(int index) {
        int i = this.reverse.indexOfKey(index);
        // indexOfKey returns minus the insertion point minus one for a missing index, so -i-2 is
        // the slot just below it. For stored indices 0, 5 and 9, looking up 7 gives i = -3, and
        // -i-2 = 1 selects index 5. An index below the first one is clamped to slot 0.
        if (i < 0) i = Math.max(0, -i - 2);
        return reverse.valueAt(i);
    }

    public int getForward(int major, int minor) {
        int key = KeyPacker.pack(major, minor);
        // Integer.MIN_VALUE means the pair is absent, because 0 is a valid stored index.
        return this.forward.get(key, Integer.MIN_VALUE);
    }

    public int getSecondary(int major, int minor) {
        int key = KeyPacker.pack(major, minor);
        // A pair with no recorded count reads as 0.
        return this.secondary.get(key, 0);
    }

    public boolean hasEntries() {
        return this.reverse.size() > 0;
    }

    public void putSecondary(int major, int minor, int count) {
        int key = KeyPacker.pack(major, minor);
        this.secondary.append(key, count);
    }

    // Packs the major value above the low 4 bits, which hold the minor value.
    public static class KeyPacker {
        public static int unpackHigh(int key) {
            return key >> 4;
        }

        public static int pack(int major, int minor) {
            // minor must be in 0..15 to be recovered. For example, pack(3, 2) = 50, unpackHigh(50)
            // = 3 and unpackLow(50) = 2.
            return (major << 4) + minor;
        }

        public static int unpackLow(int key) {
            return (key & 0xF);
        }
    }
}
