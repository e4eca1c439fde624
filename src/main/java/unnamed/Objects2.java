package unnamed;

/**
 * Equality and hash helpers for value objects.
 */
public final class Objects2 {
    public static final int HASH_OFFSET = 37;

    private Objects2() {
    }

    /**
     * Folds the object's hash into seed.
     */
    public static int hash(int seed, Object obj) {
        return seed * HASH_OFFSET + (obj != null ? obj.hashCode() : 0);
    }

    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
