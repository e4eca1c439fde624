package unnamed;

/**
 * Argument checks that name the argument in their error.
 */
public final class g40 {
    private g40() {
    }

    /** Returns the argument, or throws IllegalArgumentException when it is null. */
    public static <T> T i(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    /** Returns the number, or throws IllegalArgumentException when it is negative. */
    public static int j(int number, String name) {
        if (number < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return number;
    }
}
