/*
 * Static bridges that cast an untyped slider to RangeSlider and pass it to a touch listener's
 * start or stop callback; an argument that is not a RangeSlider throws ClassCastException.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;

public final class RangeSliderTouchHelper {
    public static void startTrackingTouch(RangeSlider.OnSliderTouchListener listener, Object slider) {
        listener.onStartTrackingTouch((RangeSlider) slider);
    }

    public static void stopTrackingTouch(RangeSlider.OnSliderTouchListener listener, Object slider) {
        listener.onStopTrackingTouch((RangeSlider) slider);
    }
}
