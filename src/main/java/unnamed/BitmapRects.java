package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Where a bitmap shown centred inside a view (scaled to fit, as the editor's image view shows it)
 * lies in the view's coordinates.
 */
public final class BitmapRects {
    private BitmapRects() {
    }

    /** A 2000x1000 bitmap in a 1000x1000 view gives 0,250 - 1000,750. */
    public static Rect computeRect(Bitmap bitmap, View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        float scale = Math.min(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
