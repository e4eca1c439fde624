package unnamed;

/**
 * Null checks with the message of the operator that made the value.
 */
public final class ObjectHelper {
    private ObjectHelper() {
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object o) {
        return o != null ? o.hashCode() : 0;
    }
}
