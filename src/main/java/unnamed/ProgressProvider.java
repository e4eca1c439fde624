package unnamed;

import android.os.SystemClock;

import com.brirotix.ui.components.ProgressBar;

/**
 * Eases a progress bar toward the progress that its source reports, so jumps between two reads
 * show as a short glide forward. A drop is shown at once.
 */
public class ProgressProvider implements ProgressBar.ProgressProvider {
    /** Time in which the shown progress covers about two thirds of the way to the source's. */
    public static final long EASE_MILLIS = 250L;

    public final ProgressBar.ProgressProvider source;
    public float shown = -1f;
    public long lastTime;

    public ProgressProvider(ProgressBar.ProgressProvider source) {
        this.source = source;
    }

    @Override
    public float getProgress() {
        float target = source.getProgress();
        long now = SystemClock.uptimeMillis();
        if (shown < 0f || target < shown) {
            shown = target;
        } else {
            float step = Math.min(1f, (now - lastTime) / (float) EASE_MILLIS);
            shown += (target - shown) * step;
        }
        lastTime = now;
        return shown;
    }
}
