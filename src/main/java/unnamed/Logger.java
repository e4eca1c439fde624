package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Collection;

/**
 * Static log calls under the names that part of the app uses; each goes to {@link Logger5}, which hands
 * the event to the subscribed log observers. adsv is the verbose log of ad mediation details.
 */
public final class Logger {

    private Logger() {
    }

    public static void adsv(String tag, String message, Object... args) {
        Logger5.write(Log.VERBOSE, tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        Logger5.write(Log.DEBUG, tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        Logger5.write(Log.INFO, tag, message, args);
    }

    public static void log(String tag, String message, Object... args) {
        Logger5.write(Log.INFO, tag, message, args);
    }

    public static void logFormatted(String tag, String message, Object... args) {
        Logger5.write(Log.INFO, tag, message, args);
    }

    public static void g(String tag, String message, Object... args) {
        Logger5.write(Log.INFO, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        Logger5.write(Log.WARN, tag, message, args);
    }

    public static void warning(String tag, String message, Object... args) {
        Logger5.write(Log.WARN, tag, message, args);
    }

    public static void warningFormat(String tag, String message, Object... args) {
        Logger5.write(Log.WARN, tag, message, args);
    }

    public static void logWarning(String tag, String message, Object... args) {
        Logger5.write(Log.WARN, tag, message, args);
    }

    public static void logWithThrowable(String tag, String message, Object... args) {
        Logger5.write(Log.WARN, tag, message, args);
    }

    public static void handledError(String tag, String message, Object... args) {
        Logger5.write(Log.WARN, tag, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        Logger5.write(Log.ERROR, tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        Logger5.write(Log.ERROR, tag, message, args);
    }

    public static void logError(String tag, String message, Object... args) {
        Logger5.write(Log.ERROR, tag, message, args);
    }

    public static void errorFormat(String tag, String message, Object... args) {
        Logger5.write(Log.ERROR, tag, message, args);
    }

    public static void errorWithException(String tag, String message, Object... args) {
        Logger5.write(Log.ERROR, tag, message, args);
    }

    public static void unhandledError(String tag, String message, Object... args) {
        Logger5.write(Log.ERROR, tag, message, args);
    }

    public static Object describe(Object value) {
        return Logger5.describe(value);
    }

    public static Object bundleToString(Bundle bundle) {
        return Logger5.describe(bundle);
    }

    public static Object formatList(Collection<?> values) {
        return Logger5.describe(values);
    }
}
