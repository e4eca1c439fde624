package unnamed;

@SuppressWarnings("all")
public final class Preconditions2 {
    public static void checkArgument(boolean condition, String errorMessage) {
        if (!condition) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Returns the argument so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T object, String errorMessage) {
        if (object == null) {
            throw new NullPointerException(errorMessage);
        }
        return object;
    }
}
