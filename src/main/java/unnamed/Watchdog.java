/*
 * Self-rescheduling Handler task that logs when the handler runs it late. Each run takes the time
 * since the previous tick, subtracts the interval, and logs if the rest is above the threshold. It
 * then posts itself again with the same interval.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

public class Watchdog implements Runnable {

    public final Handler handler;
    public final long intervalMs;
    public final long lagThresholdMs;

    /**
     * Set at construction, so the first run measures from when schedule posted it.
     */
    public long lastTickTime = elapsedRealtime();

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static void start(Handler handler) {
        schedule(handler, 1000, 1000);
    }

    public static void schedule(Handler handler, long intervalMs, long lagThresholdMs) {
        handler.postDelayed(new Watchdog(handler, intervalMs, lagThresholdMs), intervalMs);
    }

    public Watchdog(Handler handler, long interval, long threshold) {
        this.handler = handler;
        this.intervalMs = interval;
        this.lagThresholdMs = threshold;
    }

    @Override
    public void run() {
        final long currentTick = elapsedRealtime();
        // For example, with a 1000 ms interval and ticks 2500 ms apart, lag is 1500, which is over
        // a 1000 ms threshold and is logged.
        long lag = currentTick - lastTickTime - intervalMs;
        if (lag > lagThresholdMs) {
            Logger5.debug("WatchdogLogger", "slept for %d ms", lag);
        }
        // The clock is read again after logging, so time spent logging isn't counted as lag on the
        // next run.
        lastTickTime = elapsedRealtime();
        handler.postDelayed(this, intervalMs);
    }
}
