package unnamed;

/**
 * Null checks of the app's Kotlin-derived classes: each null value throws, naming what was null.
 */
public final class NullChecks {
    private NullChecks() {
    }

    /** Checks a non-null parameter: a null value throws, naming the parameter. */
    public static void checkParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Checks the value of a platform call, naming the expression that gave null. */
    public static void checkExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Checks a value that the caller relies on having been set. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static <T> T requireNonNull(T value) {
        checkNotNull(value);
        return value;
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
