/*
 * Fills a white anti-aliased circle centered on the item whenever a predicate accepts the item
 * state. The default predicate is hasMedia, so the circle appears only once a thumbnail is
 * present. Both setters return this so a caller can chain them after construction.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import unnamed.Predicate2;

public class CircleOverlayRenderer implements MediaItemDecorator {
    /**
     * Pixels taken off the radius; a positive value shrinks the circle and a negative one grows
     * it.
     */
    public int radiusOffset = 0;
    public Predicate2<MediaItemDecorator.ItemState> predicate = state -> hasMedia(state);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleOverlayRenderer() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        if (predicate.test(state)) {
            // The radius is based on the height. Example: height 100 with offset 4 gives 46, a 92
            // px wide circle.
            canvas.drawCircle(state.bounds.centerX(), state.bounds.centerY(), state.bounds.height() / 2 - radiusOffset, fillPaint);
        }
    }

    @Override
    public boolean onTouch2(final MediaItemDecorator.ItemState state, final MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(final MediaItemDecorator.ItemState state) {
        return false;
    }

    public CircleOverlayRenderer setRadiusOffset(final int radiusOffset){
        this.radiusOffset = radiusOffset;
        return this;
    }

    /**
     * Replaces the default hasMedia test; the new predicate is consulted on every draw.
     */
    public CircleOverlayRenderer setPredicate(Predicate2<MediaItemDecorator.ItemState> predicate) {
        this.predicate = predicate;
        return this;
    }

    public static boolean hasMedia(final MediaItemDecorator.ItemState state) {
        return state.thumbnail != null;
    }
}
