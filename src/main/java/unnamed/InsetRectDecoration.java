/*
 * Outline decoration whose drawing step shrinks the given rect by the adjustment on all four
 * sides, then draws it with the given paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a rect inset by the given adjustment.
 */
public final class InsetRectDecoration extends OutlineDecoration {
    public InsetRectDecoration(Fragment2 fragment, FloatPair range, float dpLineSize) {
        super(fragment, range, dpLineSize);
    }

    @Override
    public void drawDecoration(Canvas canvas, Rect rect, Paint paint, int adjustment) {
        // The caller's Rect is changed in place; a negative adjustment grows it instead.
        rect.inset(adjustment, adjustment);
        canvas.drawRect(rect, paint);
    }
}
