/*
 * Draws small icons at a tile's bottom-left and bottom-right corners, each switched on by its own
 * item flag (128 and 256). Taps near those icons become CornerClickListener calls. draw and
 * onTouch2 work from the same padding and drawables. The touch box reaches one padding beyond the
 * drawn icon on every side.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.MediaItem2;
import unnamed.Utilities;

public class CornerIconDecor implements MediaItemDecorator {
    public final DecorationContext host;
    public final CornerClickListener listener;
    public final int padding;

    public CornerIconDecor(DecorationContext host, CornerClickListener listener) {
        this.host = host;
        this.listener = listener;
        // 5 dp converted to pixels once, using the Context in host.clickListener.
        this.padding = Utilities.dpToPxContext(host.clickListener, 5.0F);
    }

    @Override
    public void prepare(ItemState item) {
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        Rect r = item.bounds;

        if (item.hasFlag(128)) {
            Drawable icon = getBottomLeftDrawable();
            int x = r.left + padding;
            // The icon's bottom-left corner sits one padding in from the tile's bottom-left
            // corner.
            int y = r.bottom - padding - icon.getIntrinsicHeight();
            cv.translate(x, y);
            icon.draw(cv);
            cv.translate(-x, -y);
        }

        if (item.hasFlag(256)) {
            Drawable icon = getBottomRightDrawable();
            int x = r.right - padding - icon.getIntrinsicWidth();
            int y = r.bottom - padding - icon.getIntrinsicHeight();
            cv.translate(x, y);
            icon.draw(cv);
            cv.translate(-x, -y);
        }
    }

    @Override
    public boolean onTouch2(ItemState item, MotionEvent ev) {
        Rect r = item.bounds;
        int evX = (int) ev.getX();
        int evY = (int) ev.getY();

        if (item.hasFlag(128)) {
            Drawable icon = getBottomLeftDrawable();
            int left = r.left;
            // The hit box spans the icon plus one padding on every side and is anchored at the
            // corner. A 16 px icon with 10 px padding gives a 36 px square.
            int top = r.bottom - icon.getIntrinsicHeight() - padding * 2;
            int right = left + icon.getIntrinsicWidth() + padding * 2;
            int bottom = r.bottom;

            if (left <= evX && evX < right && top <= evY && evY < bottom) {
                // false marks the bottom-left corner for the listener; the call below passes true
                // for bottom-right.
                listener.onCornerClick(item.view, item.item, false);
                return true;
            }
        }

        // The left corner is tested first, so where both boxes overlap on a narrow tile, the left
        // one wins.
        if (item.hasFlag(256)) {
            Drawable icon = getBottomRightDrawable();
            int left = r.right - icon.getIntrinsicWidth() - padding * 2;
            int top = r.bottom - icon.getIntrinsicHeight() - padding * 2;
            int right = r.right;
            int bottom = r.bottom;

            if (left <= evX && evX < right && top <= evY && evY < bottom) {
                listener.onCornerClick(item.view, item.item, true);
                return true;
            }
        }

        // A touch outside both boxes is not consumed.
        return false;
    }

    @Override
    public boolean isTappable(ItemState item) {
        return false;
    }

    public final Drawable getBottomLeftDrawable() {
        return host.drawables.getDrawable(R.drawable.i_16_corner_lb);
    }

    public final Drawable getBottomRightDrawable() {
        return host.drawables.getDrawable(R.drawable.i_16_corner_rb);
    }

    public interface CornerClickListener {
        void onCornerClick(MediaItemView view, MediaItem2 item, boolean isRightBottomCorner);
    }
}
