package unnamed;

import android.view.VelocityTracker;

public final class VelocityTrackerUtils {
    /**
     * The vertical velocity of one pointer, as the last computeCurrentVelocity measured it.
     */
    public static float getYVelocityCompat(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
