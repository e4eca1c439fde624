/*
 * Draws a filled, anti-aliased circle centred in the view's padded content area and sized to its
 * shorter side, in a colour that callers change through setColor.
 */
package com.brirotix.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class CircleView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float l = getPaddingLeft();
        float t = getPaddingTop();
        float r = getWidth() - getPaddingRight();
        float b = getHeight() - getPaddingBottom();

        // The radius is half the shorter padded side. With no padding, a 100x60 view gives a
        // centre of (50, 30) and a radius of 30.
        canvas.drawCircle((l + r) / 2f, (t + b) / 2f, Math.min(r - l, b - t) / 2f, paint);
    }

    /**
     * Sets circle color.
     */
    public void setColor(int color) {
        // The view is invalidated only when the colour actually changes, so setting the same
        // colour again does not trigger a redraw.
        if (paint.getColor() != color) {
            paint.setColor(color);
            invalidate();
        }
    }
}
