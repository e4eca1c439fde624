package unnamed;

import android.os.Handler;

/**
 * One shared background looper thread for work that must stay off the main thread: content
 * observers, delayed checks and callbacks. It starts on first use.
 */
public final class BackgroundThreads {

    private static LooperThread thread;

    private BackgroundThreads() {
    }

    public static synchronized Handler getHandler() {
        if (thread == null) {
            thread = new LooperThread("BackgroundThreads");
            thread.start();
        }
        thread.ensureHandler();
        return thread.handler;
    }
}
