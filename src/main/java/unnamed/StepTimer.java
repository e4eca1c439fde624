package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times the steps of a task: each step logs the milliseconds since the step before it, and finish
 * logs the whole task's time.
 */
public class StepTimer {
    public final String tag;
    public final String name;
    public final long startTime;
    public long stepTime;

    public StepTimer(String tag, String name) {
        this.tag = tag;
        this.name = name;
        this.startTime = SystemClock.elapsedRealtime();
        this.stepTime = startTime;
    }

    public void step(String step) {
        long now = SystemClock.elapsedRealtime();
        Log.d(tag, name + ": " + step + " " + (now - stepTime) + " ms");
        stepTime = now;
    }

    public void finish() {
        Log.d(tag, name + ": done in " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
