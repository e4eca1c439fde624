package unnamed;

/**
 * The app's own short-named null and equality checks, called by its Kotlin-derived classes.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    /** Checks a non-null parameter: a null value throws, naming the parameter. */
    public static void g(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Null-safe equality: two nulls are equal, otherwise the first value's equals decides. */
    public static boolean c(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Checks a value that the caller relies on having been set. */
    public static void d(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Checks the value of a platform call, naming the expression that gave null. */
    public static void f(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
