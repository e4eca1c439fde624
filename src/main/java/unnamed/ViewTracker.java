/*
 * Keeps the views being tracked and, for each view, a holder of the listeners attached to it.
 * removeView detaches a view's pre-draw and global-layout listeners and its window touch
 * interceptor, then forgets the view.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ViewTracker
{
  public boolean visible;
  public ArrayList pending = new ArrayList();
  public final ArrayList<View> views = new ArrayList<>();
  public final HashMap<View, ViewListenerHolder> observers = new HashMap<>();
  public ViewNode node;
  public Point position;
  public Long timestamp;
  
  public final void removeView(View paramView)
  {
    // Throws if the view is null.
    Intrinsics.checkNotNullParameter(paramView, "view");
    views.remove(paramView);
    ViewListenerHolder localViewListenerHolder = (ViewListenerHolder)observers.get(paramView);
    // A view with no holder is only dropped from the list.
    if (localViewListenerHolder != null)
    {
      paramView.getViewTreeObserver().removeOnPreDrawListener(localViewListenerHolder.preDrawListener);
      paramView.getViewTreeObserver().removeOnGlobalLayoutListener(localViewListenerHolder.globalLayoutListener);
      // The touch listener sits on the holder's window, not on the view, so it is removed through
      // that window's interceptor list.
      WindowUtils.touchEventInterceptors(localViewListenerHolder.window).remove(localViewListenerHolder.touchListener);
      observers.remove(paramView);
    }
  }
}
