/*
 * Draws a two-ring stroke border around a media item thumbnail as one of the item's decorators. It
 * keeps no per-item state, ignores touch and does all its work in draw from the item bounds and
 * whether a thumbnail is present. The paint and the three colours are resolved once in the
 * constructor, and the single paint is recoloured before each stroke.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Utilities;

/**
 * A simple thumbnail border.
 */
public class BorderDecorator implements MediaItemDecorator {
    /**
     * The force flag makes draw treat every item as if it had a thumbnail, so the full two-ring
     * border is drawn even for empty slots.
     */
    public BorderDecorator(MediaItemDecorator.DecorationContext context, boolean force) {
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(Utilities.dpToPxContext(context.clickListener, 1.0F));
        this.borderColor = context.clickListener.getResources().getColor(R.color.black);
        this.borderSelectedColor = context.clickListener.getResources().getColor(R.color.white_20);
        this.borderEmptyColor = context.clickListener.getResources().getColor(R.color.black_10);
        alwaysFill = force;
    }

    @Override
    public void prepare(MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(Canvas c, MediaItemDecorator.ItemState state) {

        final Rect bounds = state.bounds;
        final int width = bounds.width();
        final int height = bounds.height();
        // The stroke is centred on the rectangle edge, so half of this outer border lies outside
        // the item bounds and may be clipped.
        borderPaint.setColor(state.thumbnail != null || alwaysFill? borderColor : borderEmptyColor);
        c.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, borderPaint);

        // The inner ring is inset by one stroke width on each side. With a 2 px stroke and bounds
        // 0,0,100,100 it is drawn at 2,2,98,98, just inside the outer ring.
        if (state.thumbnail != null || alwaysFill) {
            borderPaint.setColor(borderSelectedColor);
            c.drawRect(bounds.left + borderPaint.getStrokeWidth(), bounds.top + borderPaint.getStrokeWidth(),
                    bounds.right - borderPaint.getStrokeWidth(), bounds.bottom - borderPaint.getStrokeWidth(), borderPaint);
        }

    }

    @Override
    public boolean onTouch2(MediaItemDecorator.ItemState state, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(MediaItemDecorator.ItemState state) {
        return false;
    }

    public final boolean alwaysFill;
    public final Paint borderPaint;
    public final int borderColor;
    public final int borderSelectedColor;
    public final int borderEmptyColor;
};
