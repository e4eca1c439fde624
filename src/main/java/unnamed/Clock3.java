package unnamed;

import android.os.SystemClock;

/**
 * Measures durations: getTime() is the milliseconds since boot, which the wall clock's changes do
 * not move, so the difference of two readings is the time between them.
 */
public final class Clock3 {

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
