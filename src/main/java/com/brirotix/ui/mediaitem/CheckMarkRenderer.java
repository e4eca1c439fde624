/*
 * Draws a check-mark icon in the top-right corner of a highlighted item, inset by a 4 dp margin. A
 * locked item gets the filled-with-border variant and any other highlighted item gets the gray
 * one. Items that are not highlighted get nothing, and touches and taps are never handled.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.Utilities;

public class CheckMarkRenderer implements MediaItemDecorator {
    public final MediaItemDecorator.DecorationContext host;
    public final int accentColor;
    public final int cornerRadius;

    public CheckMarkRenderer(final MediaItemDecorator.DecorationContext host) {
        this.host = host;

        accentColor = ColorCompat.getColor(host.clickListener, R.color.accent_50);
        // In draw this value serves as a pixel inset from the top and right edges, not as a corner
        // rounding.
        cornerRadius = Utilities.dpToPxContext(host.clickListener, 4.0F);
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        final Rect bounds = state.bounds;
        if (state.isHighlighted()) {
            final Drawable drawable = getCheckIcon(state.isLocked());
            // Example: bounds.right 200, inset 12 px and an icon whose intrinsic width is 48 give
            // x = 140, so the icon's right edge sits 12 px in from the item edge.
            final int translateX = bounds.right - cornerRadius - drawable.getIntrinsicWidth();
            final int translateY = bounds.top + cornerRadius;
            canvas.translate(translateX, translateY);
            drawable.draw(canvas);
            // Undoes the translation so later decorators drawing on the same canvas see the
            // original origin.
            canvas.translate(-translateX, -translateY);
        }
    }

    private Drawable getCheckIcon(boolean locked) {
        // Locked wins here, so the icon choice depends only on the lock state once the item is
        // highlighted.
        if (locked) {
            return host.drawables.getDrawable(R.drawable.i_24_other_check_fill_border);
        }

        return host.drawables.getDrawable(R.drawable.i_24_other_check_gray);
    }

    @Override
    public boolean onTouch2(final MediaItemDecorator.ItemState state, final MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(final MediaItemDecorator.ItemState state) {
        return false;
    }
}
