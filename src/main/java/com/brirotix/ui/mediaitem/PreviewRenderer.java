/*
 * Draws the item's metadata text block as a card that grows from a minSize square at the
 * bottom-left to the full bounds as state.scaleX goes from 0 to 1. isTappable refreshes
 * state.iconInfo from the item's metadata and returns true only when it changed. draw does nothing
 * while iconInfo is null. The card area is filled with iconInfo.getMargin() as a color before the
 * block draws itself with the state's flags and both scales.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.MediaItem2;
import unnamed.TextBlock;

public final class PreviewRenderer implements MediaItemDecorator {
    public int minSize;

    public PreviewRenderer(final MediaItemDecorator.DecorationContext host) {
        this.minSize = host.clickListener.getResources().getDimensionPixelSize(R.dimen.preview_text_card_min_size);
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        if (state.iconInfo == null) {
            return;
        }

        final int count = canvas.save();
        canvas.translate(computeX(state), computeY(state));
        final int width = computeWidth(state);
        final int height = computeHeight(state);
        // Clipping keeps the block's own drawing inside the current card size.
        canvas.clipRect(0, 0, width, height);
        canvas.drawColor(state.iconInfo.getMargin());
        state.iconInfo.draw(canvas, state.extraFlags, width, height, state.scaleX, state.scaleY, 0.0F);
        // Undoes both the translate and the clip.
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouch2(final MediaItemDecorator.ItemState state, final MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(final MediaItemDecorator.ItemState state) {
        final MediaItem2 item = state.item;
        final TextBlock iconInfo = item != null ? item.getMetadata() : null;
        // This is a reference comparison, so the same object returns false with no change. A null
        // item makes the new value null, which then stops draw.
        if (state.iconInfo == iconInfo) {
            return false;
        } else {
            state.iconInfo = iconInfo;
            return true;
        }
    }

    private int computeX(final MediaItemDecorator.ItemState state) {
        return state.bounds.left;
    }

    private int computeY(final MediaItemDecorator.ItemState state) {
        final Rect bounds = state.bounds;
        final float scale = state.scaleX;
        // Example: height 300, minSize 48 and scale 0.5 give diff 126, so the card's top is bottom
        // - 174.
        final int diff = (int) ((bounds.height() - minSize) * scale);
        return bounds.bottom - minSize - diff;
    }

    public final int computeWidth(final MediaItemDecorator.ItemState state) {
        final Rect bounds = state.bounds;
        final float scale = state.scaleX;
        final int diff = (int) ((bounds.width() - minSize) * scale);
        // The width is minSize at scale 0 and the full bounds width at scale 1.
        return minSize + diff;
    }

    public final int computeHeight(final MediaItemDecorator.ItemState state) {
        final Rect bounds = state.bounds;
        // This always equals minSize plus the height diff, so the card's bottom stays on
        // bounds.bottom.
        return bounds.bottom - computeY(state);
    }
}
