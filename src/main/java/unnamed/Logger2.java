/*
 * Gates Android log calls behind an on/off switch and a minimum priority, kept on a shared static
 * instance. Each method logs only when logging is enabled and the level is at or below that
 * method's priority. It returns Log's result, or 0 when the message is dropped.
 */
package unnamed;

import android.util.Log;

public class Logger2 {

    public volatile boolean enabled = true;

    /**
     * With the default of INFO, debug messages are dropped until the level is lowered to DEBUG or
     * below.
     */
    public volatile int level = Log.INFO;

    public static Logger2 instance = new Logger2();

    public static Logger2 getInstance() {
        return instance;
    }

    public int debug(String tag, String message) {
        return enabled && level <= Log.DEBUG ? Log.d(tag, message) : 0;
    }

    public int error(String tag, String message) {
        return enabled && level <= Log.ERROR ? Log.e(tag, message) : 0;
    }

    public int error(String tag, String message, Throwable throwable) {
        return enabled && level <= Log.ERROR ? Log.e(tag, message, throwable) : 0;
    }

    public int info(String tag, String message) {
        return enabled && level <= Log.INFO ? Log.i(tag, message) : 0;
    }

    public int warn(String tag, String message) {
        return enabled && level <= Log.WARN ? Log.w(tag, message) : 0;
    }

    public int warn(String tag, Throwable throwable) {
        return enabled && level <= Log.WARN ? Log.w(tag, throwable) : 0;
    }
}
