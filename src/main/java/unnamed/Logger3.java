package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logging front for the app. Messages are printf-style formats, filled only when arguments
 * are given; a Throwable left as the last argument is logged with its stack trace.
 */
public final class Logger3 {

    /** Tags are cut to fit the 23 characters that older Android versions allow. */
    public static final int MAX_TAG_LENGTH = 23;
    public static final String TAG_PREFIX = "BX-";

    private Logger3() {
    }

    public static Logger2 get() {
        return Logger2.getInstance();
    }

    public static String tagWithPrefix(String tag) {
        String prefixed = TAG_PREFIX + tag;
        return prefixed.length() > MAX_TAG_LENGTH ? prefixed.substring(0, MAX_TAG_LENGTH) : prefixed;
    }

    /** Local date and time of an epoch-millisecond timestamp, for log lines. */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }

    public static String format(String message, Object... args) {
        if (args == null || args.length == 0 || message == null) {
            return message;
        }
        try {
            return String.format(Locale.US, message, args);
        } catch (RuntimeException e) {
            // A format that doesn't match its arguments still logs, with the arguments appended.
            return message + " " + java.util.Arrays.toString(args);
        }
    }

    private static Throwable lastThrowable(Object... args) {
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    public static void println(int priority, String tag, String message, Throwable throwable, Object... args) {
        if (throwable == null) {
            throwable = lastThrowable(args);
        }
        String text = format(message, args);
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }

    public static void verbose(String tag, String message, Object... args) {
        println(Log.VERBOSE, tag, message, null, args);
    }

    public static void debug(String tag, String message, Object... args) {
        println(Log.DEBUG, tag, message, null, args);
    }

    public static void info(String tag, String message, Object... args) {
        println(Log.INFO, tag, message, null, args);
    }

    public static void warn(String tag, String message, Object... args) {
        println(Log.WARN, tag, message, null, args);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        println(Log.WARN, tag, message, throwable);
    }

    public static void error(String tag, String message, Object... args) {
        println(Log.ERROR, tag, message, null, args);
    }

    public static void error(String tag, String message, Throwable throwable) {
        println(Log.ERROR, tag, message, throwable);
    }

    public static void e(String tag, String message, Object... args) {
        error(tag, message, args);
    }
}
