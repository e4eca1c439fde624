package unnamed;

import java.util.Collection;

/**
 * Utilities for primitive arrays and collections of wrapped primitives (e.g. {@link Long}).
 */
public class PrimitiveArrays {
    /** An empty {@code long} array. */
    public static final long[] EMPTY_LONG_ARRAY = new long[0];

    public static int compareInts(int a, int b) {
        return (a < b) ? -1 : ((a == b) ? 0 : 1);
    }

    public static int compareLongs(long a, long b) {
        return (a < b) ? -1 : ((a == b) ? 0 : 1);
    }

    public static boolean containsLong(long[] haystack, long value) {
        return indexOfLong(haystack, value) >= 0;
    }

    public static boolean equalsNullable(Long a, Long b) {
        // Two nulls count as equal.
        return (a != null) ? a.equals(b) : (b == null);
    }

    /**
     * Converts a {@code long} integer to a hash code.
     *
     * @param value An integral value to hash.
     * @return A hash code.
     */
    public static int hashLong(long value) {
        // Same result as Long.hashCode: the high 32 bits are folded onto the low ones, so
        // 0x100000001 hashes to 0.
        return (int) ((value >>> 32) ^ value);
    }

    /**
     * Hashes a set of {@code long} values using XOR.
     *
     * @param input A {@code long} array to hash.
     * @return The hash code.
     */
    public static int hashLongs(long... input) {
        // XOR ignores order and equal values cancel: {5, 5} and an empty array both hash to 0.
        int hash = 0;
        for (long value : input) {
            hash ^= hashLong(value);
        }
        return hash;
    }

    public static int indexOfInt(int[] haystack, int needle) {
        for (int i = 0; i < haystack.length; i++) {
            if (haystack[i] == needle) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first match, or -1 when the value is absent or the array is empty.
     */
    public static int indexOfLong(long[] haystack, long needle) {
        for (int i = 0; i < haystack.length; i++) {
            if (haystack[i] == needle) {
                return i;
            }
        }
        return -1;
    }

    public static long[] toLongArray(Collection<Long> collection) {
        long[] result = new long[collection.size()];
        int i = 0;
        for (Long value : collection) {
            // Null elements become Long.MIN_VALUE and can't then be told apart from a real
            // MIN_VALUE.
            result[i++] = (value != null) ? value : Long.MIN_VALUE;
        }
        return result;
    }
}
