package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * An instant-photo frame: a white band on three sides and one three times as wide at the bottom.
 */
public final class PolaroidDecoration implements FloatPairPattern {

    public final FloatPair size;
    public transient Paint paint;
    public transient Rect bounds;

    public PolaroidDecoration(FloatPair size) {
        this.size = size;
    }

    @Override
    public FloatPair getSize() {
        return size;
    }

    @Override
    public void loadDrawable(Context context) {
        ensurePaint();
    }

    private void ensurePaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void draw(Canvas canvas, Integer color, float thickness, int inset) {
        ensurePaint();
        if (bounds == null) {
            bounds = new Rect();
        }
        if (!canvas.getClipBounds(bounds)) {
            bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        bounds.inset(inset, inset);
        thickness = bandWidth(thickness, bounds);
        paint.setColor(color != null ? color : 0xFFFFFFFF);
        float l = bounds.left, t = bounds.top, r = bounds.right, b = bounds.bottom;
        canvas.drawRect(l, t, r, t + thickness, paint);
        canvas.drawRect(l, t, l + thickness, b, paint);
        canvas.drawRect(r - thickness, t, r, b, paint);
        canvas.drawRect(l, b - 3f * thickness, r, b, paint);
    }
}
