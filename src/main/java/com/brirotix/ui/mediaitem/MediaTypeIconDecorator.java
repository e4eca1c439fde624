package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.FlagUtils;
import unnamed.SphereSupport;

/**
 * Adds explicit media type icons.
 */
public class MediaTypeIconDecorator implements MediaItemDecorator {
    /**
     * Dims the thumbnail and centres a type icon on it; draws nothing without a thumbnail or a
     * matching icon.
     */
    public MediaTypeIconDecorator(DecorationContext context) {
        this.context = context;
        backgroundColor = ColorCompat.getColor(context.clickListener, R.color.black_20);
    }

    @Override
    public void prepare(ItemState state) {
    }

    @Override
    public void draw(Canvas c, ItemState state) {
        if (state.thumbnail == null) {
            return;
        }

        Drawable icon = loadIcon(state.mediaType, state.mediaSubtype);
        if (icon == null) {
            return;
        }

        Rect bounds = state.bounds;
        // Centres against the width and height only, so the canvas origin must be the item's
        // top-left. For example, 200 wide with a 48 wide icon gives x = 76.
        int x = (bounds.width() - icon.getIntrinsicWidth()) / 2;
        int y = (bounds.height() - icon.getIntrinsicHeight()) / 2;
        // drawColor fills the whole clip, not just the icon area.
        c.drawColor(backgroundColor);
        c.translate(x, y);
        icon.draw(c);
        // Undoing the translation leaves the canvas as it was for the next decorator.
        c.translate(-x, -y);
    }

    @Override
    public boolean onTouch2(ItemState state, MotionEvent event) {
        // No touch support.
        return false;
    }

    @Override
    public boolean isTappable(ItemState state) {
        // Not tappable.
        return false;
    }

    /**
     * Loads the icon to represent a particular media type.
     *
     * @param mediaType Type to display.
     * @param flags MediaItem flags.
     * @return Icon for this type, or {@code null} for no icon.
     */
    public final Drawable loadIcon(int mediaType, int flags) {
        int id = getIconResource(mediaType, flags);
        if (id == 0) {
            return null;
        }
        // Cached per resource id. Alpha 128 (about half opacity) is set once, on first load, and
        // the shared instance keeps it.
        Drawable icon = drawableCache.get(id);
        if (icon == null) {
            icon = context.drawables.getMutableDrawable(id);
            drawableCache.put(id, icon);
            icon.setAlpha(128);
        }
        return icon;
    }

    /**
     * Returns the icon resource to represent a given media type and flag state.
     *
     * @param mediaType Type to display.
     * @param flags MediaItem flags.
     * @return Icon resource representing the type, or {@code 0} if none.
     */
    public final int getIconResource(int mediaType, int flags) {
        // Checks run in priority order: the panorama flag wins over multi-angle, and both win over
        // the media type.
        if (FlagUtils.hasFlag4(flags)) {
            // panorama.
            return R.drawable.i_48_panorama_white;
        }
        if (FlagUtils.hasFlag1(flags)
                && SphereSupport.isAvailable(
                        context.clickListener)) {
            // multi angle.
            return R.drawable.i_48_multiangle_white;
        }
        if (mediaType == 2) {
            // video.
            return R.drawable.i_48_other_videos_white;
        }
        // no icon.
        return 0;
    }

    /** Cache of icon drawables */
    public final SparseArray<Drawable> drawableCache = new SparseArray<>();

    /** Background color to paint under the icons. */
    public final int backgroundColor;

    /** Decoration context. */
    public final DecorationContext context;
}
