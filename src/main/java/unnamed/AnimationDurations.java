package unnamed;

import android.animation.ValueAnimator;

/**
 * Animation lengths that follow the system's animator duration scale, for the animations that the
 * app times itself.
 */
public final class AnimationDurations {

    private AnimationDurations() {
    }

    /** The given length in milliseconds under the current animator duration scale (0 when off). */
    public static long scaled(long millis) {
        return (long) (millis * ValueAnimator.getDurationScale());
    }
}
