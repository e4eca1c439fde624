/*
 * Covers a tile that has a thumbnail with a solid green_70 fill and draws an upload-progress icon
 * centered on it, but only while the supplied ShowCondition reports visible. The icon is fetched
 * from the host's drawable source on first use. It is then kept in a SparseArray keyed by resource
 * id for later draws.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;

public class UploadProgressRenderer implements MediaItemDecorator {
    public final MediaItemDecorator.DecorationContext host;
    public final ShowCondition visibility;

    public final int backgroundColor;
    public final SparseArray<Drawable> drawableCache = new SparseArray<>();

    public UploadProgressRenderer(final MediaItemDecorator.DecorationContext host, final ShowCondition visibility) {
        this.host = host;
        this.visibility = visibility;

        backgroundColor = ColorCompat.getColor(host.clickListener, R.color.green_70);
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        // The condition is polled on every draw, so changes take effect on the next redraw without
        // rebuilding the renderer.
        if (!visibility.isVisible()) {
            return;
        }

        // Tiles without a thumbnail are left alone.
        if (state.thumbnail == null) {
            return;
        }

        final Drawable icon = loadIcon();
        if (icon == null) {
            return;
        }

        final Rect bounds = state.bounds;
        // The offsets come from the bounds size but are applied from the canvas origin. Example:
        // width 200 and an icon width of 81 give 59.
        final int translateX = (bounds.width() - icon.getIntrinsicWidth()) / 2;
        final int translateY = (bounds.height() - icon.getIntrinsicHeight()) / 2;

        // Fill the tile and draw the icon in its center
        canvas.drawColor(backgroundColor);
        canvas.translate(translateX, translateY);
        icon.draw(canvas);
        // Restores the origin for decorators drawn after this one.
        canvas.translate(-translateX, -translateY);
    }

    @Override
    public boolean onTouch2(final MediaItemDecorator.ItemState state, final MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(final MediaItemDecorator.ItemState state) {
        return false;
    }

    public final Drawable loadIcon() {
        // A null from getDrawable is also stored, so the next lookup misses again and refetches,
        // and draw skips the icon meanwhile.
        Drawable icon = drawableCache.get(R.drawable.i_81_auto_upload_progress);
        if (icon == null) {
            icon = host.drawables.getDrawable(R.drawable.i_81_auto_upload_progress);
            drawableCache.put(R.drawable.i_81_auto_upload_progress, icon);
        }

        return icon;
    }

    /**
     * Supplied by the owner to switch the overlay on and off; it is checked before anything is
     * drawn.
     */
    public interface ShowCondition {
        boolean isVisible();
    }
}
