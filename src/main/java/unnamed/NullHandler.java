/*
 * Ignores all four arguments and always returns null.
 */
package unnamed;

import android.os.Handler.Callback;

public final class NullHandler {
    public static Object handle(Callback callback, Object target, Object params, Object result) {
        // No-op.
        return null;
    }
}
