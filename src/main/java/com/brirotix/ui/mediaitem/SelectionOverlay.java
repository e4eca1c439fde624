/*
 * Lays two fills over a tile: a dark gradient band along the bottom edge when the item has a
 * thumbnail, and a full accent tint when the item is locked. Both paints are set up once.
 * setBlendMode changes how they combine with what is already drawn.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.Utilities;

public class SelectionOverlay implements MediaItemDecorator {
    public final Paint gradientPaint;
    public final Paint tintPaint;
    public final int gradientHeight;
    public final int accentColor;

    public SelectionOverlay(DecorationContext host) {
        this.gradientPaint = new Paint();
        this.tintPaint = new Paint();

        this.accentColor = ColorCompat.getColor(host.clickListener, R.color.accent_50);
        this.gradientHeight = Utilities.dpToPxContext(host.clickListener, 40.0F);

        gradientPaint.setStyle(Paint.Style.FILL);
        tintPaint.setStyle(Paint.Style.FILL);
        tintPaint.setColor(accentColor);

        int opaque = ColorCompat.getColor(host.clickListener, R.color.black_40);
        int clear = ColorCompat.getColor(host.clickListener, R.color.transparent);
        // The shader runs from black_40 at y = gradientHeight up to transparent at y = 0, in local
        // coordinates, and is clamped outside that span.
        gradientPaint.setShader(new LinearGradient(0, gradientHeight, 0, 0, opaque, clear, Shader.TileMode.CLAMP));
    }

    @Override
    public void prepare(ItemState item) {
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        Rect r = item.bounds;

        if (item.thumbnail != null) {
            int x = r.left;
            // Translating to the band's top-left lines the local shader up with the bottom
            // gradientHeight pixels of the tile.
            int y = r.bottom - gradientHeight;
            cv.translate(x, y);
            cv.drawRect(0, 0, r.width(), gradientHeight, gradientPaint);
            cv.translate(-x, -y);
        }

        // Drawn after the gradient, so the tint lies on top of it.
        if (item.isLocked()) {
            int x = r.left;
            int y = r.top;
            cv.translate(x, y);
            cv.drawRect(0, 0, r.width(), r.height(), tintPaint);
            cv.translate(-x, -y);
        }
    }

    @Override
    public boolean onTouch2(ItemState item, MotionEvent ev) {
        return false;
    }

    @Override
    public boolean isTappable(ItemState item) {
        return false;
    }

    /**
     * Applies the same Porter-Duff mode to both paints and returns this for chaining. The mode
     * holds for every later draw.
     */
    public SelectionOverlay setBlendMode(PorterDuff.Mode mode) {
        gradientPaint.setXfermode(new PorterDuffXfermode(mode));
        tintPaint.setXfermode(new PorterDuffXfermode(mode));
        return this;
    }
}
