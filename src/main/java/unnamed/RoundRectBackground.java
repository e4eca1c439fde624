package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's background: a rounded rectangle in a state-dependent color, inset by the shadow padding
 * when the card uses compat padding.
 */
public class RoundRectBackground extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF boundsF = new RectF();
    private final Rect boundsI = new Rect();
    private float radius;
    private float padding;
    private boolean insetForPadding = false;
    private boolean insetForRadius = true;
    private ColorStateList background;

    public RoundRectBackground(ColorStateList backgroundColor, float radius) {
        this.radius = radius;
        setBackground(backgroundColor);
    }

    private void setBackground(ColorStateList color) {
        background = (color == null) ? ColorStateList.valueOf(0) : color;
        paint.setColor(background.getColorForState(getState(), background.getDefaultColor()));
    }

    public void setPadding(float padding, boolean insetForPadding, boolean insetForRadius) {
        if (padding == this.padding && this.insetForPadding == insetForPadding
                && this.insetForRadius == insetForRadius) {
            return;
        }
        this.padding = padding;
        this.insetForPadding = insetForPadding;
        this.insetForRadius = insetForRadius;
        updateBounds(null);
        invalidateSelf();
    }

    public float getPadding() {
        return padding;
    }

    public void setRadius(float radius) {
        if (radius == this.radius) {
            return;
        }
        this.radius = radius;
        updateBounds(null);
        invalidateSelf();
    }

    public float getRadius() {
        return radius;
    }

    public void setColor(ColorStateList color) {
        setBackground(color);
        invalidateSelf();
    }

    public ColorStateList getColor() {
        return background;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    private void updateBounds(Rect bounds) {
        if (bounds == null) {
            bounds = getBounds();
        }
        boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        boundsI.set(bounds);
        if (insetForPadding) {
            float vInset = ShadowMetrics.verticalPadding(padding, radius, insetForRadius);
            float hInset = ShadowMetrics.horizontalPadding(padding, radius, insetForRadius);
            boundsI.inset((int) Math.ceil(hInset), (int) Math.ceil(vInset));
            boundsF.set(boundsI);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(boundsI, radius);
    }

    @Override
    public boolean isStateful() {
        return background.isStateful() || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        int newColor = background.getColorForState(stateSet, background.getDefaultColor());
        boolean changed = newColor != paint.getColor();
        if (changed) {
            paint.setColor(newColor);
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
