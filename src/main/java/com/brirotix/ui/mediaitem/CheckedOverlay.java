/*
 * Draws a check mark over a tile that is both highlighted and locked. The canvas is flooded with a
 * tint color, then the check icon from the host's drawable source is centered in the item bounds.
 * The other callbacks do nothing, so this decorator never handles touches or changes tappability.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;

/**
 * 체크 인식할 때 뿌려지는 녹색 Drawable 들을 처리하는 Decorator 이다.
 */

public final class CheckedOverlay implements MediaItemDecorator {
    public final int tintColor;
    public final DecorationContext host;

    public CheckedOverlay(Context context, DecorationContext host) {
        // The color is resolved once, when the overlay is built, and stays fixed from then on.
        this.tintColor = ColorCompat.getColor(context, R.color.persian_green_50);
        this.host = host;
    }

    private Drawable getCheckDrawable() {
        return host.drawables.getDrawable(R.drawable.i_24_other_check_gray);
    }

    @Override
    public void prepare(ItemState item) {
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        Rect r = item.bounds;
        int w, h, x, y;
        int sc;
        // Both states are required; a tile that is highlighted but not locked gets nothing.
        if (item.isHighlighted() && item.isLocked()) {
            sc = cv.save();
            Drawable checkBox = getCheckDrawable();
            w = checkBox.getIntrinsicWidth();
            // Centers the icon: bounds 100 px wide with a 24 px icon give x = left + 38.
            x = r.left + (r.width() - w) / 2;
            h = checkBox.getIntrinsicHeight();
            y = r.top + (r.height() - h) / 2;
            // drawColor fills the canvas's whole current clip, not only item.bounds.
            cv.drawColor(tintColor);
            cv.translate(x, y);
            checkBox.draw(cv);
            // Restoring to the saved count removes the translation before later decorators draw.
            cv.restoreToCount(sc);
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
