/*
 * Implements Clock with Android's boot-relative elapsed time, which counts deep sleep, and
 * SystemClock's sleep, which ignores interrupts.
 */
package unnamed;

import android.os.SystemClock;

public final class AndroidClock implements Clock {
    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void sleep(long millis) {
        SystemClock.sleep(millis);
    }
}
