package unnamed;

/**
 * Null-safe comparison: two nulls are equal, a null and a value are not.
 */
public final class Comparisons {
    private Comparisons() {
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
