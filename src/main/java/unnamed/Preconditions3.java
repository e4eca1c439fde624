package unnamed;

public final class Preconditions3 {

    /**
     Throws
     {@link java.lang.NullPointerException} if input is null
     @param obj The destination reference
     @param message The error message
     @return The non-null reference
     @throws java.lang.NullPointerException if reference is null
     */
    public static <T> T checkNotNull(T obj, Object message) {

        // The message goes through String.valueOf, so a null message reads "null".
        if (obj == null) throw new NullPointerException(String.valueOf(message));

        return obj;
    }

    /**
     Throws an exception if input is false
     @param b The destination bool
     @param message The error message
     @throws java.lang.IllegalStateException if it's false
     */
    public static void checkState(boolean b, Object message) {

        if (!b) throw new IllegalStateException(String.valueOf(message));
    }

    /**
     * Throws IllegalArgumentException when b is false.
     */
    public static void checkArgument(boolean b, Object message) {

        if (!b) throw new IllegalArgumentException(String.valueOf(message));
    }

    public static boolean equal(Object a, Object b) {

        // Two nulls are equal. Otherwise the result is a.equals(b).
        return a == null ? b == null : a.equals(b);
    }
}
