/*
 * Draws only the left and right edges of a rectangle as two vertical lines, using one reusable
 * `Path`.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public final class SideLinesDrawable extends RectDecoration {
    /**
     * Created lazily and reset on each draw. As a transient field it is left out of serialization
     * and rebuilt on first use.
     */
    public transient Path path;

    public SideLinesDrawable(Fragment2 owner, FloatPair projection, float gap) {
        super(owner, projection, gap);
    }

    private void resetPath() {
        if (this.path == null) {
            this.path = new Path();
        }

        this.path.reset();
    }

    @Override
    public void draw(Canvas canvas, Rect rect, Paint paint, int padding) {
        this.resetPath();
        // Moves both sides inward and changes the caller's rect: a rect from 0 to 100 with padding
        // 10 gets lines at x=10 and x=90.
        rect.inset(padding, 0);
        this.path.moveTo(rect.left, rect.top);
        this.path.lineTo(rect.left, rect.bottom);
        this.path.moveTo(rect.right, rect.bottom);
        this.path.lineTo(rect.right, rect.top);
        canvas.drawPath(this.path, paint);
    }
}
