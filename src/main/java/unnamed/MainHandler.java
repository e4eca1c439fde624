package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's handler of the main thread, for UI work posted from anywhere.
 */
public final class MainHandler extends Handler {
    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == getLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
