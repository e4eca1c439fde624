/*
 * Base for Android interpolators that can also report a current progress value.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class CurveInterpolator implements Interpolator {

    public abstract float getProgress();
}
