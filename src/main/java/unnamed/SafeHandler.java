/*
 * Handler on a given Looper with a self-repeating poll and a run-now-or-post helper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler
{
    public SafeHandler(Looper looper)
    {
        super(looper);
    }

    public void scheduleRepeating(final BooleanGetter signal,
                                  final long interval /* milliseconds */)
    {
        // The runnable first runs one interval after this call and reposts itself after each run
        // while signal.get() returns true; the first false ends the cycle.
        postDelayed(new Runnable()
        {
            public void run()
            {
                if (signal.get()) {
                    postDelayed(this, interval);
                }
            }
        }, interval);
    }

    public void postOrRun(Runnable runnable)
    {
        // On the handler's own thread the runnable runs before this method returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == getLooper())
        {
            runnable.run();
            return;
        }

        post(runnable);
    }
}
