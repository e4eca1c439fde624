/*
 * Draws two horizontal lines along the top and bottom edges of a rectangle that is first inset
 * vertically by sign, reusing one Path per instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public final class PathCanvasDrawable extends RectDecoration {
    public transient Path path = new Path();

    public PathCanvasDrawable(Fragment2 fragment, FloatPair progress, float height) {
        super(fragment, progress, height);
    }

    public final void resetPath() {
        // The path field is transient, so it is null after Java deserialization; it is recreated
        // before the reset.
        if (this.path == null)
            this.path = new Path();

        this.path.reset();
    }

    @Override
    public void draw(Canvas canvas, Rect rect, Paint paint, int sign) {
        resetPath();
        // This changes the caller's rect in place: a positive sign moves top down and bottom up,
        // and a negative sign pushes them apart. Example: top 10, bottom 50 and sign 2 give 12 and
        // 48.
        rect.inset(0, sign);
        this.path.moveTo(rect.left, rect.top);
        this.path.lineTo(rect.right, rect.top);
        // moveTo starts a new contour, so no vertical edge joins the two lines.
        this.path.moveTo(rect.right, rect.bottom);
        this.path.lineTo(rect.left, rect.bottom);
        canvas.drawPath(this.path, paint);
    }
}
