package unnamed;

import com.google.android.material.slider.Slider;

/** Dispatches touch events to a {@link Slider.OnSliderTouchListener}. */
public final class SliderTouchDispatcher {

  /** See {@link Slider.OnSliderTouchListener#onStartTrackingTouch(Slider)} */
  public static void dispatchStartTrackingTouch(
      Slider.OnSliderTouchListener listener, Object slider) {
    // Both methods take slider as Object and cast it, so a non-Slider argument throws
    // ClassCastException.
    listener.onStartTrackingTouch((Slider) slider);
  }

  /** See {@link Slider.OnSliderTouchListener#onStopTrackingTouch(Slider)} */
  public static void dispatchStopTrackingTouch(
      Slider.OnSliderTouchListener listener, Object slider) {
    listener.onStopTrackingTouch((Slider) slider);
  }
}
