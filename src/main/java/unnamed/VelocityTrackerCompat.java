/*
 * Static helpers that extend VelocityTracker to extra axes on older Android versions. Below API
 * 34, rotary encoder events are also fed to a ScrollVelocityTracker kept for each tracker in a
 * synchronized weak map, so an entry goes away once its tracker is garbage collected.
 * computeCurrentVelocity updates that helper too, and getVelocity reads X and Y from the platform
 * tracker and other axes from the helper. From API 34 on, the platform tracker answers every axis
 * itself.
 */
package unnamed;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class VelocityTrackerCompat {
    public static Map<VelocityTracker, ScrollVelocityTracker> velocityTrackers =
            Collections.synchronizedMap(new WeakHashMap<VelocityTracker, ScrollVelocityTracker>());

    public static void addMovement(VelocityTracker tracker, MotionEvent event) {
        // The platform tracker always gets the event, before any version or source check.
        tracker.addMovement(event);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return;
        }

        // Only events whose source equals the rotary encoder exactly get a helper; a tracker never
        // fed one has none.
        if (event.getSource() == InputDevice.SOURCE_ROTARY_ENCODER) {
            if (!velocityTrackers.containsKey(tracker)) {
                velocityTrackers.put(tracker, new ScrollVelocityTracker());
            }

            velocityTrackers.get(tracker).addMovement(event);
        }
    }

    public static void computeVelocity(VelocityTracker tracker, int unit) {
        // Float.MAX_VALUE leaves the velocity effectively uncapped.
        computeCurrentVelocity(tracker, unit, Float.MAX_VALUE);
    }

    public static void computeCurrentVelocity(VelocityTracker tracker, int unit, float maxVelocity) {
        tracker.computeCurrentVelocity(unit, maxVelocity);

        ScrollVelocityTracker helper = getHelper(tracker);

        if (helper != null) {
            helper.updateVelocity(unit, maxVelocity);
        }
    }

    public static float getVelocity(VelocityTracker tracker, int axis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return AxisVelocityHelper.getAxisVelocity(tracker, axis);
        }

        if (axis == MotionEvent.AXIS_X) {
            return tracker.getXVelocity();
        } else if (axis == MotionEvent.AXIS_Y) {
            return tracker.getYVelocity();
        }

        ScrollVelocityTracker helper = getHelper(tracker);

        if (helper != null) {
            return helper.getVelocity(axis);
        }

        // Axes other than X and Y on a tracker without a helper read as 0.
        return 0;
    }

    public static ScrollVelocityTracker getHelper(VelocityTracker tracker) {
        return velocityTrackers.get(tracker);
    }

    @Deprecated
    public static float getYVelocityCompat(VelocityTracker tracker, int pointer) {
        return tracker.getYVelocity(pointer);
    }

    public static class AxisVelocityHelper {
        public static boolean isAxisSupported(VelocityTracker tracker, int axis) {
            return tracker.isAxisSupported(axis);
        }

        public static float getAxisVelocity(VelocityTracker tracker, int axis) {
            return tracker.getAxisVelocity(axis);
        }

        public static float getAxisVelocityAt(VelocityTracker tracker, int axis, int pointer) {
            return tracker.getAxisVelocity(axis, pointer);
        }
    }
}
