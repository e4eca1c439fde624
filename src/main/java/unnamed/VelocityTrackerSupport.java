package unnamed;

import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Velocity tracking per axis. From API 34 the platform tracks any axis; before, only X and Y are
 * tracked and other axes read 0.
 */
public final class VelocityTrackerSupport {
    private VelocityTrackerSupport() {
    }

    public static void addMovement(VelocityTracker tracker, MotionEvent event) {
        tracker.addMovement(event);
    }

    public static void computeCurrentVelocity(VelocityTracker tracker, int units) {
        tracker.computeCurrentVelocity(units);
    }

    public static float getAxisVelocity(VelocityTracker tracker, int axis) {
        if (Build.VERSION.SDK_INT >= 34) {
            return tracker.getAxisVelocity(axis);
        }
        if (axis == MotionEvent.AXIS_X) {
            return tracker.getXVelocity();
        }
        if (axis == MotionEvent.AXIS_Y) {
            return tracker.getYVelocity();
        }
        return 0;
    }
}
