/*
 * Callback interface with one method that receives the changed Rect.
 */
package unnamed;

import android.graphics.Rect;

public interface RectListener {
    void onRectChanged(Rect targetRect);
}
