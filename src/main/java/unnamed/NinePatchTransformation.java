/*
 * Draws a tinted nine-patch resource over the canvas clip area, magnified uniformly by the smaller
 * of the width and height ratios to its intrinsic size. loadDrawable must run with a nine-patch
 * resource before draw, since draw uses the cached drawable and its intrinsic size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public final class NinePatchTransformation implements CanvasPainter {
    public final int resId;
    public final Integer tint;

    /**
     * Transient, so these cached values are left out if the object is serialized.
     */
    public transient Rect clipBounds;
    public transient Rect scaledBounds;
    public transient NinePatchDrawable drawable;

    public transient float intrinsicWidth;
    public transient float intrinsicHeight;

    public NinePatchTransformation(int resId) {
        this(resId, null);
    }

    public NinePatchTransformation(int resId, Integer tint) {
        this.resId = resId;
        this.tint = tint;
    }

    public final Rect getClipRect(Canvas canvas) {
        if (clipBounds == null) {
            clipBounds = new Rect();
        }

        // An empty clip reports false, and the whole canvas size is used instead.
        if (!canvas.getClipBounds(clipBounds)) {
            clipBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        return clipBounds;
    }

    public final float computeScale(float scaledWidth, float scaledHeight) {
        float scale;
        float scaleX = scaledWidth / intrinsicWidth;
        float scaleY = scaledHeight / intrinsicHeight;
        scale = Math.min(scaleX, scaleY);
        // Example: intrinsic 100x50 in bounds 300x200 gives ratios 3 and 4, so 3; a result of 0.1
        // or below falls back to 1.
        if (scale > 0.1F) {
            return scale;
        } else {
            return 1.0F;
        }
    }

    public final Rect scaleRect(Rect bounds, float scale) {
        if (scaledBounds == null) {
            scaledBounds = new Rect();
        }

        scaledBounds.left = bounds.left;
        scaledBounds.top = bounds.top;
        // Shrinks the size by the scale so that the canvas scale, pivoting on the top-left corner,
        // stretches it back over the bounds: 300x200 at scale 3 becomes 100x67, drawn as 300x201.
        scaledBounds.right = bounds.left + Math.round((float) bounds.width() / scale);
        scaledBounds.bottom = bounds.top + Math.round((float) bounds.height() / scale);
        return scaledBounds;
    }


    @Override
    public void loadDrawable(Context context) {
        if (drawable != null) {
            return;
        }

        drawable = (NinePatchDrawable) context.getDrawable(resId);

        if (drawable != null) {
            // mutate keeps the tint set here from changing other drawables loaded from the same
            // resource.
            drawable.mutate();
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void draw(Canvas canvas, Integer tint1, float quality, int format) {
        Rect bounds = getClipRect(canvas);

        float scaledWidth = bounds.width();
        float scaledHeight = bounds.height();

        float scale = computeScale(scaledWidth, scaledHeight);

        // A per-call tint wins over the constructor tint; with neither, the tint list is cleared.
        if (tint1 == null && tint == null) {
            drawable.setTintList(null);
        } else {
            if (tint1 != null) {
                drawable.setTint(tint1);
            } else {
                drawable.setTint(tint);
            }
        }

        canvas.save();
        canvas.scale(scale, scale, bounds.left, bounds.top);
        bounds = scaleRect(bounds, scale);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }
}
