package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler of the main thread, made on first use.
 */
public final class MainThreads {
    private static Handler handler;

    private MainThreads() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
