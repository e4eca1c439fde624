package unnamed;

import org.apache.http.util.Args;

/**
 * Argument checks that throw IllegalArgumentException naming the argument, as Args does; each
 * returns the argument it passed.
 */
public final class ArgChecks {

    public static <T> T notNull(T argument, String name) {
        return Args.notNull(argument, name);
    }

    public static <T> T checkNotNull(T argument, String name) {
        return Args.notNull(argument, name);
    }

    public static <T extends CharSequence> T checkNotEmpty(T argument, String name) {
        return Args.notEmpty(argument, name);
    }
}
