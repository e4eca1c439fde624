/*
 * Animator evaluator that interpolates each edge of a Rect linearly between a start value and an
 * end value.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator<Rect> {

    public Rect reuseRect;

    public RectEvaluator() {
    }

    public RectEvaluator(final Rect reuseRect) {
        this.reuseRect = reuseRect;
    }

    @Override
    public Rect evaluate(final float fraction, final Rect startValue, final Rect endValue) {
        // Each edge is start + (end - start) * fraction, truncated toward zero; a left edge going
        // from 10 to 30 at fraction 0.25 gives 15.
        final int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        final int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        final int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        final int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);
        // When reuseRect is set, that one instance is overwritten and returned on every call. A
        // caller that keeps a result must copy it before the next evaluation.
        if (reuseRect == null) {
            return new Rect(left, top, right, bottom);
        } else {
            reuseRect.set(left, top, right, bottom);
            return reuseRect;
        }
    }
}
