/*
 * Floods the canvas with a tint chosen from state flags 2048 and 1024 and the lock state, and
 * draws nothing when neither flag is set. An optional PorterDuff mode from setMode controls how
 * the tint combines with what is already drawn.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;

public class TintRenderer implements MediaItemDecorator {
    public final int activeColor;
    public final int selectedColor;
    public final int dimColor;
    public PorterDuff.Mode mode;

    public TintRenderer(final MediaItemDecorator.DecorationContext host) {
        activeColor = ColorCompat.getColor(host.clickListener, R.color.accent);
        selectedColor = ColorCompat.getColor(host.clickListener, R.color.accent_50);
        dimColor = ColorCompat.getColor(host.clickListener, R.color.text_dark_50);
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        final int color;
        // With flag 2048, flag 1024 or a lock gives the selected color and anything else the dim
        // color. Without 2048, flag 1024 gives the active color. With neither flag there is no
        // tint, so the lock state matters only under 2048.
        if (state.hasFlag(2048)) {
            if (state.hasFlag(1024) || state.isLocked()) {
                color = selectedColor;
            } else {
                color = dimColor;
            }
        } else if (state.hasFlag(1024)){
            color = activeColor;
        } else {
            return;
        }

        if (mode != null) {
            // drawColor fills the whole current clip, not just state.bounds.
            canvas.drawColor(color, mode);
        } else {
            // With no mode set, drawColor blends with the platform's default source-over.
            canvas.drawColor(color);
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

    public TintRenderer setMode(PorterDuff.Mode mode) {
        this.mode = mode;
        return this;
    }
}
