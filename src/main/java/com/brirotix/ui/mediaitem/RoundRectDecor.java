/*
 * Fills each tile's bounds with one rounded rectangle in a fixed color. The corner radius is given
 * in dp and converted to pixels once.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;

public class RoundRectDecor implements MediaItemDecorator {
    public final Paint fillPaint;
    public final RectF rect;

    public final float radius;

    /**
     * fillColor is a color value that the paint uses as is, not a resource id. host only supplies
     * the display metrics.
     */
    public RoundRectDecor(DecorationContext host, float radiusDp, int fillColor) {
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rect = new RectF();

        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                host.clickListener.getResources().getDisplayMetrics());

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    @Override
    public void prepare(ItemState item) {
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        // rect is reused across calls and overwritten from the current bounds each time.
        rect.set(item.bounds);
        cv.drawRoundRect(rect, radius, radius, fillPaint);
    }

    @Override
    public boolean onTouch2(ItemState item, MotionEvent ev) {
        return false;
    }

    @Override
    public boolean isTappable(ItemState item) {
        return false;
    }
}
