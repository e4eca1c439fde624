/*
 * Runs commands on the main thread through a Handler built by HandlerFactory.a: b posts a command
 * after delayMillis, and a removes pending posts of that same Runnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class HandlerScheduler2 implements Scheduler {

    public final Handler handler;

    public  HandlerScheduler2() {
        handler = HandlerFactory.a(Looper.getMainLooper());
    }

    @Override
    public void a(Runnable command) {
        handler.removeCallbacks(command);
    }

    @Override
    public void b(long delayMillis, Runnable command) {
        handler.postDelayed(command, delayMillis);
    }

}
