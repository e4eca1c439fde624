/*
 * Draws a centred collection icon in place of a missing thumbnail and does nothing once a
 * thumbnail is set; it ignores touch.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

public class CollectionIconDecorator implements MediaItemDecorator {

    public CollectionIconDecorator(MediaItemDecorator.DecorationContext context) {
        this.context = context;
    }

    @Override
    public void prepare(MediaItemDecorator.ItemState state) {

    }

    @Override
    public void draw(Canvas canvas, MediaItemDecorator.ItemState state) {
        if (state.thumbnail == null) {
            Rect rect = state.bounds;
            Drawable drawable = getCollectionDrawable();
            // The offsets come only from the bounds' size, not their left and top, and are applied
            // to the canvas origin. For a 200 by 200 item and a 48 px icon, x and y are both 76.
            int x = (rect.width() - drawable.getIntrinsicWidth()) / 2;
            int y = (rect.height() - drawable.getIntrinsicHeight()) / 2;
            canvas.translate(x, y);
            drawable.draw(canvas);
            // Shifting the canvas back right away keeps any later drawing on this canvas from
            // being offset.
            canvas.translate(-x, -y);
        }
    }

    @Override
    public boolean onTouch2(MediaItemDecorator.ItemState state, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(MediaItemDecorator.ItemState item) {
        return false;
    }

    private Drawable getCollectionDrawable() {
        return this.context.drawables.getDrawable(R.drawable.i_48_other_collections_gray);
    }

    public final MediaItemDecorator.DecorationContext context;
}
