/*
 * Swipe detector that, on tablet resources only, accepts swipes within 30 degrees either side of
 * angle zero and calls the listener's onRotate for each one; position and settle callbacks do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class RotationDetector extends TouchScroller {

  public final Context context;
  public final RotationListener listener;

  public RotationDetector(Context context, RotationListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;
  }

  @Override
  public boolean canSwipeAngle(MotionEvent reader, double angle) {
    if (Utilities.isTabletResources(context.getResources())) {
      // π/6 radians, so angles from about -30 to 30 degrees qualify.
      if (Math.abs(angle) < 0.5235987755982988) {
        RotationListener rl = listener;
        if (rl != null) {
          rl.onRotate();
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void onPositionChanged(int oldPosition, int newPosition, boolean fromUser) {}

  @Override
  public void onSettled() {}

  public interface RotationListener {
    void onRotate();
  }
}
