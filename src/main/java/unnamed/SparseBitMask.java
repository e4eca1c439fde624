/*
 * Collects bit flags per integer index through a Builder backed by a SparseIntArray. The flags are
 * then frozen into a dense int array covering the lowest through highest index added. Lookups
 * outside that range return 0, and hasBit tests one bit of a returned value.
 */
package unnamed;

import android.util.SparseIntArray;

public final class SparseBitMask {

    public final int maxIndex;

    /**
     * values[i] corresponds to index: maxIndex - i.
     * <p>
     * So, i == 0 corresponds to maxIndex
     * and maxIndex - i = minIndex when i == maxIndex - minIndex.
     */
    public final int[] values;

    /**
     * Indexes in the range that never got a bit are stored as 0. For example, bits at indexes 3
     * and 5 give maxIndex 5 and three values, for indexes 5, 4 and 3.
     */
    public SparseBitMask(Builder builder) {
        this.maxIndex = builder.max;
        values = new int[builder.max - builder.min + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = builder.bits.get(maxIndex - i, 0);
        }
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public int getValue(int index) {
        final int i = maxIndex - index;

        if (i < 0 || i >= values.length) {
            return 0;
        } else {
            return values[i];
        }
    }

    public int getSize() {
        return values.length;
    }

    /**
     * A negative bitIndex yields false instead of shifting by a negative distance.
     */
    public boolean hasBit(int key, int bitIndex) {
        return bitIndex >= 0 && (key & (1 << bitIndex)) != 0;
    }

    public static final class Builder {
        public final SparseIntArray bits = new SparseIntArray();
        public int max = Integer.MIN_VALUE;
        public int min = Integer.MAX_VALUE;

        /**
         * Widens the index range and ORs the bit into that index's existing value, so repeated
         * calls accumulate and duplicates change nothing. It returns this for chaining.
         */
        public Builder addBit(int index, int bitIndex) {
            max = Math.max(max, index);
            min = Math.min(min, index);

            int previous = bits.get(index, 0);
            int current = previous | 1 << bitIndex;
            bits.put(index, current);
            return this;
        }

        public SparseBitMask build() {
            return new SparseBitMask(this);
        }
    }
}
