/*
 * Turns motion events on one axis into fling commands on a PlaybackControl2. onMotion refreshes
 * the min/max fling limits when the event's source, device or axis changes. It then feeds the
 * event to a lazily obtained VelocityTracker and scales the result by scaleSettings.getPosition().
 * It stops scaleSettings on a limits change or a reversal of direction, then passes a clamped
 * velocity to seekTo. The limits and velocity math can be swapped through the two provider
 * interfaces; the two-argument constructor uses the static defaults.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Helper for supporting fling gesture.
 */
public class FlingHelper {
    public interface LimitsProvider {
        void computeLimits(Context context, int[] result, MotionEvent event, int axis);
    }

    public interface VelocityProvider {
        float computeVelocity(VelocityTracker velocityTracker, MotionEvent event, int axis);
    }

    public final Context context;
    public final PlaybackControl2 scaleSettings;
    public final LimitsProvider limitsProvider;
    public final VelocityProvider velocityProvider;
    /**
     * All three start at -1, so the first refreshLimits call always computes limits.
     */
    public int lastAxis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    /**
     * Holds the minimum and then the maximum fling velocity. A minimum of Integer.MAX_VALUE, the
     * starting value, makes onMotion skip tracking.
     */
    public final int[] limits = new int[] { Integer.MAX_VALUE, 0 };
    public VelocityTracker velocityTracker;
    public float lastVelocity;

    public FlingHelper(Context context, PlaybackControl2 settings) {
        this(context, settings, (context_, result, motionEvent, axis) -> {
            computeLimits(context_, result, motionEvent, axis);
        }, (velocityTracker, motionEvent, axis) -> {
            return computeVelocity(velocityTracker, motionEvent, axis);
        });
    }

    public FlingHelper(Context context, PlaybackControl2 settings,
                        LimitsProvider limitsProvider, VelocityProvider velocityProvider) {
        this.context = context;
        this.scaleSettings = settings;
        this.limitsProvider = limitsProvider;
        this.velocityProvider = velocityProvider;
    }

    public static void computeLimits(Context context, int[] result, MotionEvent event, int axis) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        result[0] = ViewConfigurationSupport.getScaledMinimumFlingVelocity(context, configuration, event.getDeviceId(), axis, event.getSource());
        result[1] = ViewConfigurationSupport.getScaledMaximumFlingVelocity(context, configuration, event.getDeviceId(), axis, event.getSource());
    }

    public static float computeVelocity(VelocityTracker velocityRaw, MotionEvent event, int axis) {
        VelocityTrackerSupport.addMovement(velocityRaw, event);
        // With 1000 as the unit, the velocity is per second rather than per millisecond.
        int timeUnitInMillis = 1000;
        VelocityTrackerSupport.computeCurrentVelocity(velocityRaw, timeUnitInMillis);
        return VelocityTrackerSupport.getAxisVelocity(velocityRaw, axis);
    }

    public final boolean refreshLimits(MotionEvent event, int axis) {
        int source = event.getSource();
        int deviceId = event.getDeviceId();
        // Returns true only when one of the three differs from the last call, and onMotion treats
        // that as a reason to stop the current motion.
        if (this.lastSource != source || this.lastDeviceId != deviceId || lastAxis != axis) {
            limitsProvider.computeLimits(context, limits, event, axis);
            this.lastSource = source;
            this.lastDeviceId = deviceId;
            lastAxis = axis;
            return true;
        } else {
            return false;
        }
    }

    public final float trackVelocity(MotionEvent event, int axis) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        return velocityProvider.computeVelocity(velocityTracker, event, axis);
    }

    public void onMotion(MotionEvent event, int axis) {
        boolean limitsChanged = refreshLimits(event, axis);
        // When no fling is possible, the tracker is recycled and dropped so the next usable event
        // starts fresh.
        if (this.limits[0] == Integer.MAX_VALUE) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            return;
        }

        float velocity = trackVelocity(event, axis) * scaleSettings.getPosition();
        float signum = Math.signum(velocity);
        // && binds tighter than ||. So this stops on any limits change, or on a reversal to a
        // nonzero direction; a velocity of exactly 0 alone does not stop.
        if (limitsChanged || signum != Math.signum(lastVelocity)
                && signum != 0f) {
            scaleSettings.stop();
        }
        // Speeds below the minimum do nothing and leave lastVelocity as it was.
        if (Math.abs(velocity) < limits[0]) {
        } else {
            int maxVelocity = limits[1];
            float clampedVelocity = Math.max(-maxVelocity, Math.min(velocity, maxVelocity));
            // Example: -6000 with a maximum of 4000 is clamped to -4000. lastVelocity keeps that
            // only if seekTo accepts it, and 0 otherwise.
            lastVelocity = this.scaleSettings.seekTo(clampedVelocity) ? clampedVelocity : 0f;
        }
    }
}
