package unnamed;

/**
 * Argument checks that throw IllegalArgumentException naming the argument; each returns the
 * argument it passed.
 */
public final class Args {

    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    public static <T> T checkNotNull(T argument, String name) {
        return notNull(argument, name);
    }

    public static <T> T i(T argument, String name) {
        return notNull(argument, name);
    }

    /**
     * Rejects null and the empty string.
     */
    public static <T extends CharSequence> T notEmpty(T argument, String name) {
        notNull(argument, name);
        if (argument.length() == 0) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        return argument;
    }

    public static <T extends CharSequence> T e(T argument, String name) {
        return notEmpty(argument, name);
    }

    public static int notNegative(int n, String name) {
        if (n < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return n;
    }

    public static long notNegative(long n, String name) {
        if (n < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return n;
    }
}
