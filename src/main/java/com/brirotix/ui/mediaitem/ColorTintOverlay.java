/*
 * Fills the canvas with the accent_50 color whenever a tile is both highlighted and locked. It
 * draws nothing otherwise and never consumes touches.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;

/**
 * A media item decorator that tints highlighted and locked tiles with the accent color.
 */
public class ColorTintOverlay implements MediaItemDecorator {
    public final int tintColor;

    public ColorTintOverlay(DecorationContext host) {
        // host.clickListener serves as the Context for resolving the color once.
        this.tintColor = ColorCompat.getColor(host.clickListener, R.color.accent_50);
    }

    @Override
    public void prepare(ItemState item) {
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        if (item.isHighlighted() && item.isLocked()) {
            // drawColor covers the canvas's whole current clip rather than item.bounds.
            cv.drawColor(tintColor);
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
}
