package unnamed;

/** Lookups in int arrays. */
public final class IntArrayUtils {

    private IntArrayUtils() {
    }

    /** Index of the first element equal to value, or -1 when there is none. */
    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
