package unnamed;

import android.graphics.Paint;

/**
 * A solid stroke of the given colour, as wide as the band.
 */
public class ColorSource implements Fragment2 {

    public final int color;
    public transient Paint paint;

    public ColorSource(int color) {
        this.color = color;
    }

    @Override
    public Paint getPaint(Integer color, float width) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(color != null ? color : this.color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(createEffect(width));
        return paint;
    }

    /**
     * The path effect of the stroke for the given width; a plain line has none.
     */
    protected android.graphics.PathEffect createEffect(float width) {
        return null;
    }
}
