/*
 * Writes debug, warning and error messages under the fixed tag greenDAO and returns the result of
 * the Log call.
 */
package unnamed;

import android.util.Log;

public class GreenDaoLog {

    public static int logDebug(String msg) {
        return Log.d("greenDAO", msg);
    }

    public static int logWarning(String msg) {
        return Log.w("greenDAO", msg);
    }

    public static int logError(String msg, Throwable e) {
        return Log.e("greenDAO", msg, e);
    }
}
