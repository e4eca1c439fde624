package unnamed;

/**
 * Argument checks for the app's HTTP and registry classes: each throws IllegalArgumentException
 * naming the argument, and returns the checked value.
 */
public final class Args {
    private Args() {
    }

    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    /** Same check as notNull. */
    public static <T> T i(T argument, String name) {
        return notNull(argument, name);
    }

    public static <T extends CharSequence> T notEmpty(T argument, String name) {
        if (notNull(argument, name).length() == 0) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        return argument;
    }

    /** Same check as notEmpty. */
    public static <T extends CharSequence> T e(T argument, String name) {
        return notEmpty(argument, name);
    }

    public static void check(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static int notNegative(int n, String name) {
        if (n < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return n;
    }
}
