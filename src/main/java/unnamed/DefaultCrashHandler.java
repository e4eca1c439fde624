package unnamed;

import android.util.Log;

/**
 * Writes the crash, with the thread it happened on, to the system log, then passes it on to the
 * rest of the chain.
 */
public final class DefaultCrashHandler implements UncaughtHandler {
    public static final String TAG = "DefaultCrashHandler";

    @Override
    public void handle(Thread thread, Throwable throwable, Next next) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), throwable);
        next.proceed(thread, throwable);
    }
}
