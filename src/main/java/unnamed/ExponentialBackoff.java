package unnamed;

import android.os.SystemClock;

/**
 * Backs off after errors: the first error waits the initial delay, each further error during
 * a run of errors multiplies it by the factor, up to the maximum. reset() ends the run.
 */
public final class ExponentialBackoff {
    public final long initialDelayMs;
    public final double factor;
    public final long maxDelayMs;

    public int errorCount;
    public long delayMs;
    public long backoffUntil;

    public ExponentialBackoff(long initialDelayMs, double factor, long maxDelayMs) {
        this.initialDelayMs = initialDelayMs;
        this.factor = factor;
        this.maxDelayMs = maxDelayMs;
    }

    /**
     * Counts an error. An error while already backing off does not extend the wait; otherwise a
     * new, longer wait starts and true is returned.
     */
    public synchronized boolean registerError() {
        if (isBackingOff()) {
            return false;
        }
        errorCount++;
        delayMs = errorCount == 1 ? initialDelayMs : Math.min(maxDelayMs, (long) (delayMs * factor));
        backoffUntil = SystemClock.elapsedRealtime() + delayMs;
        return true;
    }

    public synchronized boolean isBackingOff() {
        return SystemClock.elapsedRealtime() < backoffUntil;
    }

    /** Time left until the current wait ends, 0 when not backing off. */
    public synchronized long getDelayMs() {
        return Math.max(0L, backoffUntil - SystemClock.elapsedRealtime());
    }

    /** Length of the latest wait. */
    public synchronized long currentDelay() {
        return delayMs;
    }

    public synchronized int getErrorCount() {
        return errorCount;
    }

    public synchronized void reset() {
        errorCount = 0;
        delayMs = 0L;
        backoffUntil = 0L;
    }
}
