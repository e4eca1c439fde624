/*
 * Draws a video marker in the bottom-left corner of video items. For items whose isLocked flag (8)
 * is set, it tints the canvas and draws a check mark in the top-right corner. Sizes are converted
 * from dp once in the constructor; draw reads the media type and state flags on each frame, and
 * touch is ignored.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.Utilities;

/**
 * A check mark to indicate selection state, plus a video icon for videos.
 */
public class SelectionCheckDecorator implements MediaItemDecorator {
    public SelectionCheckDecorator(DecorationContext context) {
        this.context = context;
        final Context c = context.clickListener;
        overlayColor = ColorCompat.getColor(c, R.color.accent_50);
        inset = Utilities.dpToPxContext(c, 4.0F);
        margin = Utilities.dpToPxContext(c, 6.0F);
    }

    @Override
    public void prepare(MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(Canvas c, MediaItemDecorator.ItemState state) {
        Rect bounds = state.bounds;
        // Media type 2 is the only type that gets the marker, which is placed margin pixels in
        // from the left and bottom edges.
        if (state.mediaType == 2) {
            Drawable videoIcon = getVideoIconDrawable();
            int x = bounds.left + margin;
            int y = bounds.bottom - margin - videoIcon.getIntrinsicHeight();
            c.translate(x, y);
            videoIcon.draw(c);
            c.translate(-x, -y);
        }
        if (state.isLocked()) {
            Drawable check = getCheckDrawable();
            // With bounds 0,0,200,200, a 4 dp inset of 8 px and a 48 px check, the check is drawn
            // at x 144, y 8.
            int x = bounds.right - inset - check.getIntrinsicWidth();
            int y = bounds.top + inset;
            // The tint fills the canvas clip, so it also covers the video marker drawn before it.
            c.drawColor(overlayColor);
            c.translate(x, y);
            check.draw(c);
            c.translate(-x, -y);
        }
    }

    @Override
    public boolean onTouch2(MediaItemDecorator.ItemState state, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(MediaItemDecorator.ItemState state) {
        return false;
    }

    public final Drawable getCheckDrawable() {
        return context.drawables.getDrawable(R.drawable.i_24_other_check_fill_border);
    }

    public final Drawable getVideoIconDrawable() {
        return context.drawables.getDrawable(R.drawable.i_18_thumbnail_video_icon_upload_picker);
    }

    public final DecorationContext context;

    public final int overlayColor;
    public final int inset;
    public final int margin;
}
