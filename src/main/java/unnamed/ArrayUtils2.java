/*
 * Static helpers for sorted primitive arrays and capacity sizing. The two binary searches look
 * only at the first size elements. They return either the matching index or the bitwise complement
 * of the insertion point. equal compares two objects and accepts nulls on either side. The ideal
 * sizes round a request up to a power of two minus 12 bytes.
 */
package unnamed;

public class ArrayUtils2 {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        // Not found: ~lo is negative and encodes where value would go. For example, searching 5 in
        // {1,3,7} ends with lo=2 and returns -3.
        return ~lo;  // value not present
    }

    public static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        return ~lo;  // value not present
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns the first candidate (1 << i) - 12 that holds need; e.g. need 20 gives 20, while need
     * 21 gives 52. If no candidate fits, need comes back unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }

        return need;
    }

    /**
     * Converts the count to bytes, rounds, then divides back; e.g. 6 ints is 24 bytes, rounded to
     * 52, which gives 13.
     */
    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }
}
