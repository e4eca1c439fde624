/*
 * Loads an animation interpolator from a resource id by delegating to AnimationUtils.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class InterpolatorLoader {

  public static Interpolator loadInterpolator(Context context, int id)
      throws Resources.NotFoundException {
    // Throws Resources.NotFoundException when no resource exists for the id.
    return AnimationUtils.loadInterpolator(context, id);
  }
}
