package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's tagged log: a message is formatted with its arguments (String.format) only when there
 * are any; a Throwable given right after the message is logged with its stack trace.
 */
public final class AppLog {

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, AppLogger.format(format, args), AppLogger.throwableOf(args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, AppLogger.format(format, args), AppLogger.throwableOf(args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, AppLogger.format(format, args), AppLogger.throwableOf(args));
    }

    public static void warnWithError(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, AppLogger.format(format, args), AppLogger.throwableOf(args));
    }

    /** An error with its cause, then the message's arguments. */
    public static void error(String tag, String format, Throwable error, Object... args) {
        Log.e(tag, AppLogger.format(format, args), error);
    }

    public static void exception(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /** A readable form of an intent, a bundle, a map, a collection or any other value. */
    public static String describe(Object value) {
        if (value instanceof Intent) {
            Intent intent = (Intent) value;
            return intent.toUri(0) + " extras=" + describe(intent.getExtras());
        }
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            StringBuilder out = new StringBuilder("{");
            for (String key : bundle.keySet()) {
                if (out.length() > 1) out.append(", ");
                out.append(key).append('=').append(describe(bundle.get(key)));
            }
            return out.append('}').toString();
        }
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (out.length() > 1) out.append(", ");
                out.append(entry.getKey()).append('=').append(describe(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof Collection) {
            StringBuilder out = new StringBuilder("[");
            for (Iterator<?> it = ((Collection<?>) value).iterator(); it.hasNext(); ) {
                out.append(describe(it.next()));
                if (it.hasNext()) out.append(", ");
            }
            return out.append(']').toString();
        }
        if (value instanceof String) {
            return "'" + value + "'";
        }
        return String.valueOf(value);
    }
}
