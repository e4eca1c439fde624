/*
 * Holds a rectangle and its corner radii, set through setRoundRect, and draws them as a rounded
 * rectangle with the caller's paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class RoundRectShape implements ImageShapes {
    /**
     * Reused and changed in place on each setRoundRect call instead of being allocated again.
     */
    public final RectF bounds = new RectF();
    public float radiusX;
    public float radiusY;

    public void setRoundRect(float left, float top, float right, float bottom, float radiusX, float radiusY) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
        this.radiusX = radiusX;
        this.radiusY = radiusY;

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawRoundRect(bounds, radiusX, radiusY, paint);
    }
}
