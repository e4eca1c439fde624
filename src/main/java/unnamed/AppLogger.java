package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's log: messages are formatted with their arguments (String.format) only when there are
 * any, and a Throwable given as the last argument is logged with its stack trace.
 */
public final class AppLogger {

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args), throwableOf(args));
    }

    public static void d(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        Log.i(tag, format(format, args), throwableOf(args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args), throwableOf(args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args), throwableOf(args));
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static Throwable throwableOf(Object[] args) {
        return args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    /** The format with the arguments that are not the trailing Throwable. */
    public static String format(String format, Object[] args) {
        int count = throwableOf(args) != null ? args.length - 1 : args.length;
        return count == 0 ? format : String.format(format, Arrays.copyOf(args, count));
    }
}
