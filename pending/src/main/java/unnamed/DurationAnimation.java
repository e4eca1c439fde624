package unnamed;

import android.view.animation.Animation;

/**
 * An animation that changes nothing and only lasts: set on a fragment's views while its parent is
 * removed, it keeps them drawn until the parent's own transition of the same duration has run.
 */
public class DurationAnimation extends Animation {

    public DurationAnimation(long duration) {
        setDuration(duration);
    }
}
