/*
 * HandlerThread at background priority that runs posted work on its own looper through a Handler
 * it creates on first use.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class LooperThread extends HandlerThread {
    public Handler handler;

    public LooperThread(String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        ensureHandler();
        handler.postDelayed(runnable, delayMs);
    }

    public final synchronized void ensureHandler() {
        if (handler == null) {
            // Once the thread is started, getLooper() blocks until the looper is ready. Before
            // start() it returns null, so start() must come before the first post. synchronized
            // ensures only one Handler is ever created.
            handler = new Handler(getLooper());
        }
    }
}
