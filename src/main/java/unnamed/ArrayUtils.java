/*
 * Static helpers that join two arrays, find an item's index by equals, and take the maximum over
 * an index range.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils {
    @SafeVarargs
    public static <T> T[] concat(final T[] firstArray,
                          final T... secondArray) {
        // With nothing to append, the first array itself is returned rather than a copy, so
        // callers may get back the same instance they passed.
        if (secondArray.length == 0) {
            return firstArray;
        }

        // The element type comes from firstArray's runtime class, so joining a String[] with extra
        // values gives a String[]. A second element that is not assignable would raise
        // ArrayStoreException.
        final T[] result = (T[]) Array.newInstance(firstArray.getClass().getComponentType(),
                firstArray.length + secondArray.length);
        System.arraycopy(firstArray, 0, result, 0, firstArray.length);
        System.arraycopy(secondArray, 0, result, firstArray.length, secondArray.length);

        return result;
    }

    public static <T> int indexOfItem(final T[] array, final T item) {
        for (int i = 0; i < array.length; i++) {
            // equals is called on item, so a null item throws NullPointerException, while null
            // array slots are just skipped.
            if (item.equals(array[i])) {
                return i;
            }
        }

        return -1;
    }

    public static int maxInRange(final int[] values,
                                 final int fromIndex,
                                 final int toIndex) {
        // The range is half-open [fromIndex, toIndex) and fromIndex must be a valid index. For
        // values {3, 9, 4} with range 0..2 the result is 9, and a range of width one returns
        // values[fromIndex].
        int max = values[fromIndex];
        for (int i = fromIndex + 1; i < toIndex; i++) {
            max = Math.max(max, values[i]);
        }
        return max;
    }
}
