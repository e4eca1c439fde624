/*
 * Supplies an antialiased fill Paint for a fixed color, building one Paint lazily and reusing it
 * on later calls.
 */
package unnamed;

import android.graphics.Paint;

public final class SolidColorPaint implements Fragment2 {

    public final int color;
    /**
     * Transient, so it is null after deserialization and ensurePaint rebuilds it.
     */
    public transient Paint paint;

    public SolidColorPaint(int color) {
        this.color = color;
    }

    @Override
    public Paint getPaint(Integer dynamicColorId, float elevation) {
        Paint paint = ensurePaint();
        // A non-null dynamicColorId is used directly as the color value in place of color.
        if (dynamicColorId != null) {
            paint.setColor(dynamicColorId);
        } else {
            paint.setColor(color);
        }
        return paint;
    }

    private Paint ensurePaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        return paint;
    }
}
