/*
 * Paints a white block behind an item and, while the item has no thumbnail, centres a placeholder
 * icon on it. It ignores touch and keeps nothing between frames.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

/**
 * Background block when there is no media loaded in a slot.
 */
public class PlaceholderDecorator2 implements MediaItemDecorator {
    public PlaceholderDecorator2(MediaItemDecorator.DecorationContext context) {
        this.context = context;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(context.clickListener.getResources().getColor(R.color.white));
    }

    @Override
    public void prepare(MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(Canvas c, MediaItemDecorator.ItemState state) {
        Rect bounds = state.bounds;
        // The fill runs from the canvas origin to the bounds' right and bottom edges, so it also
        // covers any area to the left of or above the bounds.
        c.drawRect(0f, 0f, bounds.right, bounds.bottom, fillPaint);

        if (state.thumbnail == null) {
            Rect rect = state.bounds;
            Drawable drawable = getPlaceholderDrawable();
            // Unlike the fill, the icon position adds the bounds' left and top. Bounds of
            // 10,10,210,210 with a 100 px icon give x and y of 60.
            int x = rect.left + (rect.width() - drawable.getIntrinsicWidth()) / 2;
            int y = rect.top + (rect.height() - drawable.getIntrinsicHeight()) / 2;
            // Setting the bounds to the intrinsic size at 0,0 means the canvas translation alone
            // decides where the icon lands.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            c.translate(x, y);
            drawable.draw(c);
            c.translate(-x, -y);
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

    public final Drawable getPlaceholderDrawable() {
        return this.context.drawables.getDrawable(R.drawable.i_199_midrive_placeholder);
    }

    public final MediaItemDecorator.DecorationContext context;
    public final Paint fillPaint;
}
