package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * A frame band filled with repeated tiles. The shape's tiles go along every edge, shape.scale
 * apart; the adapter's tiles, when there is an adapter, go halfway between them. Without an
 * adapter the secondary paint fills the band behind the tiles.
 */
public abstract class TextStyle implements FloatPairPattern {

    public final RenderContext shape;
    public final RenderContext adapter;
    public final FloatPair size;
    public final float offset;
    public final boolean isAA;
    public transient Rect bounds;

    public TextStyle(RenderContext shape, RenderContext adapter, FloatPair size, float offset, boolean isAA) {
        this.shape = shape;
        this.adapter = adapter;
        this.size = size;
        this.offset = offset;
        this.isAA = isAA;
    }

    /**
     * The paint of the shape's tiles, or null to draw them with the secondary paint.
     */
    public abstract Paint createPrimaryPaint(Integer color, float scale);

    /**
     * The paint of the adapter's tiles, or of the band behind the tiles when there is no adapter.
     */
    public abstract Paint createSecondaryPaint(Integer color, float scale);

    @Override
    public FloatPair getSize() {
        return size;
    }

    @Override
    public void loadDrawable(Context context) {
        // Tiles are built from paths: only the scratch bounds are dropped, to be made anew.
        bounds = null;
    }

    @Override
    public void draw(Canvas canvas, Integer color, float thickness, int inset) {
        if (thickness <= 0f) {
            return;
        }
        if (bounds == null) {
            bounds = new Rect();
        }
        if (!canvas.getClipBounds(bounds)) {
            bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        bounds.inset(inset, inset);
        thickness = bandWidth(thickness, bounds);
        int gap = Math.round(offset * Math.min(bounds.width(), bounds.height()));
        bounds.inset(gap, gap);
        // Each edge in turn: x runs along the edge, y points into the image.
        drawEdge(canvas, color, thickness, bounds.left, bounds.top, 0f, bounds.width());
        drawEdge(canvas, color, thickness, bounds.right, bounds.top, 90f, bounds.height());
        drawEdge(canvas, color, thickness, bounds.right, bounds.bottom, 180f, bounds.width());
        drawEdge(canvas, color, thickness, bounds.left, bounds.bottom, 270f, bounds.height());
    }

    private void drawEdge(Canvas canvas, Integer color, float thickness, float x, float y, float degrees, float length) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(degrees);
        Paint secondary = antiAlias(createSecondaryPaint(color, thickness));
        if (adapter == null && secondary != null) {
            canvas.drawRect(0f, 0f, length, thickness, secondary);
        }
        float step = Math.max(shape.scale(thickness), 1f);
        Path tile = shape.buildPath(thickness);
        int index = 0;
        for (float at = 0f; at < length; at += step, index++) {
            Paint primary = antiAlias(createPrimaryPaint(color, thickness));
            Paint paint = primary != null ? primary : secondary;
            if (paint != null) {
                canvas.save();
                canvas.translate(at, 0f);
                canvas.drawPath(tile, paint);
                canvas.restore();
            }
        }
        if (adapter != null && secondary != null) {
            float adapterStep = Math.max(adapter.scale(thickness), 1f);
            Path adapterTile = adapter.buildPath(thickness);
            for (float at = adapterStep / 2f; at < length; at += adapterStep) {
                canvas.save();
                canvas.translate(at, 0f);
                canvas.drawPath(adapterTile, secondary);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    private Paint antiAlias(Paint paint) {
        if (paint != null) {
            paint.setAntiAlias(isAA);
        }
        return paint;
    }
}
