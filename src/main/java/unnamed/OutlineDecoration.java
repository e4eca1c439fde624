package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A rect frame that draws its whole outline in drawDecoration.
 */
public abstract class OutlineDecoration extends RectDecoration {

    public OutlineDecoration(Fragment2 paintSource, FloatPair size, float offset) {
        super(paintSource, size, offset);
    }

    public abstract void drawDecoration(Canvas canvas, Rect rect, Paint paint, int adjustment);

    @Override
    public final void draw(Canvas canvas, Rect rect, Paint paint, int inset) {
        drawDecoration(canvas, rect, paint, inset);
    }
}
