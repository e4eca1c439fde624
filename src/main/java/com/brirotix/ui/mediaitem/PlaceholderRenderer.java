/*
 * Draws fallback content for an item that has no thumbnail. First a background drawable is
 * stretched over the bounds, then a square placeholder icon is centered in them. The icon is a
 * fixed resource when one was given, or else it is chosen from state.mediaType, with nothing drawn
 * for other types. A background id of 0 turns the background off, and a placeholder id of -1
 * selects by type.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Logger5;

public class PlaceholderRenderer implements MediaItemDecorator {
    public final MediaItemDecorator.DecorationContext host;
    public final int backgroundResId;
    public final int placeholderResId;

    public PlaceholderRenderer(final MediaItemDecorator.DecorationContext host) {
        // The default uses the thumbnail background and picks the icon per media type.
        this(host, R.drawable.thumbnail_background, -1);
    }

    public PlaceholderRenderer(final MediaItemDecorator.DecorationContext host, int backgroundResId, int placeholderResId) {
        this.host = host;
        this.backgroundResId = backgroundResId;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        if (state.thumbnail != null) {
            return;
        }

        final Rect bounds = state.bounds;
        final Drawable background = loadBackground();
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }

        final Drawable placeholderIcon = loadPlaceholder(state.mediaType);
        if (placeholderIcon != null) {
            // The icon uses the shorter side so it stays square. Example: 200x120 bounds give a
            // 120x120 icon placed 40 px in from the left edge.
            final int size = Math.min(bounds.width(), bounds.height());
            // The bounds start at the origin because the canvas is translated to x, y just below.
            placeholderIcon.setBounds(0, 0, size, size);

            // Centered within the bounds.
            final int x = bounds.left + (bounds.width() - size) / 2;
            final int y = bounds.top + (bounds.height() - size) / 2;
            canvas.translate(x, y);

            try {
                placeholderIcon.draw(canvas);
            } catch (final NoSuchMethodError e) {
                Logger5.log("PlaceholderRenderer", "Error drawing placeholder: ", e);
            }

            // Restores the origin for any decorators that draw after this one.
            canvas.translate(-x, -y);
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

    public final Drawable loadBackground() {
        if (backgroundResId != 0) {
            return host.drawables.getDrawable(backgroundResId);
        }

        return null;
    }

    public final Drawable loadPlaceholder(final int mediaType) {
        // Any id other than -1, including 0, is passed straight to getDrawable.
        if (placeholderResId != -1) {
            return host.drawables.getDrawable(placeholderResId);
        }

        // 1 = photo, 2 = video
        switch (mediaType) {
            case 1:
                return host.drawables.getDrawable(R.drawable.i_120_placeholder_photo);
            case 2:
                return host.drawables.getDrawable(R.drawable.i_120_placeholder_video);
            default:
                return null;
        }
    }
}
