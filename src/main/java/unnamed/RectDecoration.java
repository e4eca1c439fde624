package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A frame of lines along the edges of the clip. offset is the gap between the image edge and
 * the lines, as a fraction of the shorter side; subclasses pick which edges they draw.
 */
public abstract class RectDecoration implements FloatPairPattern {

    public final Fragment2 paintSource;
    public final FloatPair size;
    public final float offset;
    public transient Rect bounds;

    public RectDecoration(Fragment2 paintSource, FloatPair size, float offset) {
        this.paintSource = paintSource;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public FloatPair getSize() {
        return size;
    }

    @Override
    public void loadDrawable(Context context) {
        // Lines are drawn from the paint alone: there is nothing to load.
        bounds = null;
    }

    @Override
    public void draw(Canvas canvas, Integer color, float thickness, int inset) {
        if (bounds == null) {
            bounds = new Rect();
        }
        if (!canvas.getClipBounds(bounds)) {
            bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        bounds.inset(inset, inset);
        thickness = bandWidth(thickness, bounds);
        float gap = offset * Math.min(bounds.width(), bounds.height());
        // The stroke is centred on the rect, so half the band width moves it inside the image.
        draw(canvas, bounds, paintSource.getPaint(color, thickness), Math.round(gap + thickness / 2f));
    }

    /**
     * Draws the lines on rect after insetting it by inset pixels.
     */
    public abstract void draw(Canvas canvas, Rect rect, Paint paint, int inset);
}
