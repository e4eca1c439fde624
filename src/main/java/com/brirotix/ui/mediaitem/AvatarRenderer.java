/*
 * Draws a fallback avatar for an item that has no thumbnail. When the resource id is non-zero, it
 * stretches that drawable over the item bounds. When the id is 0, it fills a circle in the paint's
 * color instead. It ignores touches, reports itself as never tappable, and does nothing in
 * prepare.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

public class AvatarRenderer implements MediaItemDecorator {
    public final MediaItemDecorator.DecorationContext host;
    public final Paint fillPaint;
    public final int iconResId;

    public AvatarRenderer(final MediaItemDecorator.DecorationContext host) {
        // The one-argument form picks white and the default round avatar drawable, so the circle
        // branch is reached only through the three-argument constructor with defaultResId 0.
        this(host, host.clickListener.getResources().getColor(R.color.white), R.drawable.i_48_avatar_default_round);
    }

    public AvatarRenderer(final MediaItemDecorator.DecorationContext host, int color, int defaultResId) {
        this.host = host;
        this.iconResId = defaultResId;
        this.fillPaint = new Paint();
        this.fillPaint.setColor(color);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        // A loaded thumbnail takes precedence, so nothing is drawn over it.
        if (state.thumbnail != null) {
            return;
        }

        Rect bounds = state.bounds;

        if(iconResId != 0){
            final Drawable icon = loadIcon();
            icon.setBounds(bounds);
            icon.draw(canvas);
        } else {
            // The radius is half the width with integer division, so a width of 49 gives 24. It
            // ignores the height, so a non-square bounds is not fully covered.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, fillPaint);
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

    /**
     * Asks the host's drawable source for the icon on each call; draw sets its bounds right after.
     */
    public final Drawable loadIcon() {
        return host.drawables.getDrawable(iconResId);
    }
}
