/*
 * Centers one icon in each tile, picking the drawable by the item's hintCode. A code of zero draws
 * nothing, and touches are never handled.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public final class IconDecor implements MediaItemDecorator {
    public DecorationContext host;

    public IconDecor(DecorationContext host) {
        this.host = host;
    }

    @Override
    public void prepare(ItemState item) {
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        int hintCode = item.hintCode;
        if (hintCode == 0) {
            return;
        }

        Rect r = item.bounds;
        // hintCode is passed directly to the drawable source as the resource to load.
        Drawable icon = host.drawables.getDrawable(hintCode);
        int intrinsicWidth = icon.getIntrinsicWidth();
        int intrinsicHeight = icon.getIntrinsicHeight();
        int w = r.width();
        int h = r.height();
        // Offsets that center the icon: a 100 px tile with a 24 px icon gives 38.
        int x = Math.round((w - intrinsicWidth) / 2);
        int y = Math.round((h - intrinsicHeight) / 2);

        // save and restore bracket the translation, so later drawing starts from untranslated
        // coordinates.
        cv.save();
        cv.translate(r.left + x, r.top + y);
        icon.draw(cv);
        cv.restore();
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
