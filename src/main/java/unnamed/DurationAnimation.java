package unnamed;

import android.view.animation.Animation;

/**
 * An animation that changes nothing and only lasts the given time: set on a child fragment's view,
 * it keeps that view on screen while its parent's transition runs.
 */
public class DurationAnimation extends Animation {
    public DurationAnimation(long duration) {
        setDuration(duration);
    }
}
