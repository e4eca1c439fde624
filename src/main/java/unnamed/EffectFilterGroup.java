/*
 * Groups a brightness filter and a vignette filter and exposes setters that forward to them;
 * copying builds a new group from the children's b() results and reapplies the source's values.
 */
package unnamed;

import androidx.annotation.NonNull;

public class EffectFilterGroup extends FilterGroupBase {

  public BrightnessFilter firstFilter;
  public VignetteFilter secondFilter;

  public EffectFilterGroup() {
    addFilter(firstFilter = new BrightnessFilter());
    addFilter(secondFilter = new VignetteFilter());
    // Defaults: brightness intensity 0.5, vignette intensity 0.2, vignette radius 10.
    setFirstIntensity(.5f);
    setSecondIntensity(.2f);
    setSecondRadius(10);
  }

  public void setFirstIntensity(float intensity) {
    firstFilter.setIntensity(intensity);
  }

  public void setSecondRadius(float radius) {
    secondFilter.setRadius(radius);
  }

  public void setSecondIntensity(float intensity) {
    secondFilter.setIntensity(intensity);
  }

  @Override
  public jp.co.cyberagent.android.gpuimage.b b() {
    return new EffectFilterGroup(this);
  }

  public EffectFilterGroup(@NonNull EffectFilterGroup parent) {
    super(parent, false);
    addFilter(firstFilter = (BrightnessFilter) parent.firstFilter.b());
    addFilter(secondFilter = (VignetteFilter) parent.secondFilter.b());
    // Values are set again from the parent's fields after the children are created.
    setFirstIntensity(parent.firstFilter.intensity);
    setSecondIntensity(parent.secondFilter.intensity);
    setSecondRadius(parent.secondFilter.radius);
  }
}
