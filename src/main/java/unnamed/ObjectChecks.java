package unnamed;

/**
 * Null and equality checks.
 */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static <T> T checkNotNull(T object, String name) {
        if (object == null) {
            throw new NullPointerException(name + " is null");
        }
        return object;
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
