/*
 * Draws a chevron near the item's bottom-left and claims touches on it. prepare hands the state's
 * item to the callback, and draw runs only while state.iconInfo is set. Both the vertical position
 * and the rotation follow state.scaleX. As scaleX goes from 0 to 1, the chevron rises with the
 * growing preview and turns half a circle. onTouch2 uses the same chevronY as draw, so the hit
 * area follows the drawn icon.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Consumer2;
import unnamed.MediaItem2;

public final class ExpandChevronRenderer implements MediaItemDecorator {
    public final Consumer2<MediaItem2> callback;

    public Drawable chevron;
    /**
     * Side of the square slot the chevron is centered in; it comes from the same dimension
     * PreviewRenderer uses for its collapsed card.
     */
    public int minSize;

    public ExpandChevronRenderer(final MediaItemDecorator.DecorationContext host, final Consumer2<MediaItem2> callback) {
        this.minSize = host.clickListener.getResources().getDimensionPixelSize(R.dimen.preview_text_card_min_size);
        this.callback = callback;
        this.chevron = host.drawables.getDrawable(R.drawable.i_24_nav_chevron_up_white);
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
        callback.accept(state.item);
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        if (state.iconInfo == null) {
            return;
        }

        // At scaleX 0 the up chevron stays as drawn, at 0.5 it turns 90 degrees, and at 1 it
        // points down after 180.
        float rotation = state.scaleX * 180;
        // The saved count is restored below, which undoes both the translate and the rotate in one
        // step.
        final int count = canvas.save();
        canvas.translate(chevronX(state), chevronY(state));
        // The pivot is in translated coordinates and sits an eighth of the icon width to the right
        // of the icon's left edge. With minSize 48 and a 24 px icon, the pivot is 24 - 12 + 3 = 15
        // across and 24 down.
        canvas.rotate(rotation, minSize / 2 - chevron.getIntrinsicWidth() / 2 + chevron.getIntrinsicWidth() / 8, minSize / 2);
        chevron.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouch2(MediaItemDecorator.ItemState state, MotionEvent event) {
        final int left = state.bounds.left;
        // The hit box is minSize wide from the left edge and spans minSize above and below
        // chevronY, so it is twice minSize tall.
        final int top = chevronY(state) - minSize;
        final int right = left + minSize;
        final int bottom = chevronY(state) + minSize;
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        if (left <= x && x < right && top <= y && y < bottom) {
            // Records the hit box on the state and consumes the event; touches outside it fall
            // through with false.
            state.setHotspot(left, top, right, bottom);
            return true;
        }

        return false;
    }

    @Override
    public boolean isTappable(MediaItemDecorator.ItemState state) {
        return false;
    }

    public final int chevronX(final MediaItemDecorator.ItemState state) {
        // Centers the icon horizontally within a minSize-wide column at the item's left edge.
        return state.bounds.left + (minSize - chevron.getIntrinsicWidth()) / 2;
    }

    public final int chevronY(final MediaItemDecorator.ItemState state) {
        final Rect bounds = state.bounds;
        final float scale = state.scaleX;
        // Example: height 300, icon height 24 and minSize 48. At scale 0, adjust is 0 and y is
        // bottom - 36. At scale 1, adjust is 276, so the chevron is raised by 276 px.
        final int adjustHeight = (int) ((bounds.height() - chevron.getIntrinsicHeight()) * scale);
        return bounds.bottom - adjustHeight - (minSize + chevron.getIntrinsicHeight()) / 2;
    }
}
