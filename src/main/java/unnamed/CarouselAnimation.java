package unnamed;

import android.view.animation.Animation;

/**
 * Keeps a view drawn for the given time while its alpha animates, so a carousel that is set GONE
 * at once still fades out. It changes nothing itself.
 */
public class CarouselAnimation extends Animation {

    public CarouselAnimation(long duration) {
        setDuration(duration);
    }
}
