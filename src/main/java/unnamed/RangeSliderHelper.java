/*
 * Forwards a value change to the listener after casting slider to RangeSlider; other types throw
 * ClassCastException.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;

public final class RangeSliderHelper {

    public static void dispatchValueChange(
            RangeSlider.OnChangeListener listener, Object slider, float value, boolean fromUser) {
        listener.onValueChange((RangeSlider) slider, value, fromUser);
    }
}
