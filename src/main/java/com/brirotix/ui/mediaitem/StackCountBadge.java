/*
 * Shows a badge in a tile's top-left corner with a stack icon and a localized photo count, colored
 * with the accent when the item's bucket is selected. isTappable syncs item state from
 * item.metadata: it stores the count in position, rebuilds titleLayout and mirrors selection into
 * flag 32. draw and onTouch2 then read that state, so isTappable must run first for titleLayout to
 * exist. layoutBadge writes the shared rect that both draw and onTouch2 use.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Consumer2;
import unnamed.ColorCompat;
import unnamed.MediaBucket;
import unnamed.MediaItem2;
import unnamed.TypefaceManager;
import unnamed.Utilities;

public class StackCountBadge implements MediaItemDecorator {
    public final DecorationContext host;
    public final Consumer2<MediaItem2> clickCallback;

    public final Paint backgroundPaint;
    public final TextPaint textPaint;
    public final RectF rect;

    /**
     * Each tinted icon is created on first request, tinted once and kept in its own field.
     */
    public Drawable darkStackIcon;
    public Drawable accentStackIcon;

    public final int textColor;
    public final int accentColor;
    public final int paddingH;
    /**
     * paddingH insets the badge from the tile corner; paddingV pads inside the badge around the
     * icon.
     */
    public final int paddingV;
    public final int iconGap;
    public final int cornerRadius;

    public StackCountBadge(DecorationContext host, Consumer2<MediaItem2> clickCallback) {
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.rect = new RectF();

        this.host = host;
        this.clickCallback = clickCallback;

        Context ctx = host.clickListener;
        this.paddingH = Utilities.dpToPxContext(ctx, 5.0F);
        this.paddingV = Utilities.dpToPxContext(ctx, 4.0F);
        this.iconGap = Utilities.dpToPxContext(ctx, 4.0F);
        this.cornerRadius = Utilities.dpToPxContext(ctx, 1.0F);
        this.textColor = ColorCompat.getColor(ctx, R.color.text_dark_60);
        this.accentColor = ColorCompat.getColor(ctx, R.color.accent);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ColorCompat.getColor(ctx, R.color.white_80));
        textPaint.setTypeface(TypefaceManager.getTypefaceLegacy(ctx.getResources(), 206));
        textPaint.setTextSize(Utilities.spToPxContext(ctx, 10.0F));
    }

    private Layout createLayout(CharSequence title) {
        // Boring text gets a layout exactly as wide as the text; otherwise an unlimited-width
        // StaticLayout keeps it on one line. Both layouts draw with textPaint, so its color at
        // draw time colors the text.
        BoringLayout.Metrics metrics = BoringLayout.isBoring(title, textPaint);
        if (metrics != null) {
            return new BoringLayout(title, textPaint, metrics.width, Layout.Alignment.ALIGN_NORMAL, 1, 0, metrics, false);
        } else {
            return new StaticLayout(title, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
    }

    @Override
    public void prepare(ItemState item) {
        // Every prepare hands the underlying item to the callback.
        clickCallback.accept(item.item);
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        // position holds the count last synced by isTappable; zero means no badge.
        if (item.position == 0) {
            return;
        }

        boolean accent = item.hasFlag(32);
        Drawable icon = accent ? getAccentIcon() : getDarkIcon();

        layoutBadge(item.bounds, icon, item.titleLayout);
        cv.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

        int iconX = (int) rect.left + paddingV;
        int iconY = (int) rect.top + paddingV;
        cv.translate(iconX, iconY);
        icon.draw(cv);
        cv.translate(-iconX, -iconY);

        // Set here because titleLayout draws with textPaint, whose color must follow the accent
        // state.
        textPaint.setColor(accent ? accentColor : textColor);
        int textX = iconX + icon.getIntrinsicWidth() + iconGap;
        // Centers the text vertically on the badge.
        int textY = (int) rect.centerY() - item.titleLayout.getHeight() / 2;
        cv.translate(textX, textY);
        item.titleLayout.draw(cv);
        cv.translate(-textX, -textY);
    }

    @Override
    public boolean onTouch2(ItemState item, MotionEvent ev) {
        if (item.position == 0) {
            return false;
        }

        // The hit box is measured with the dark icon, whatever the accent state.
        layoutBadge(item.bounds, getDarkIcon(), item.titleLayout);

        if (rect.contains(ev.getX(), ev.getY())) {
            // Records the badge box as the hotspot and consumes the touch.
            item.setHotspot((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            return true;
        }

        return false;
    }

    @Override
    public boolean isTappable(ItemState item) {
        MediaBucket meta = item.metadata;
        boolean shouldUpdate = false;

        // A missing bucket counts as size 0 and not selected.
        int size = meta != null ? meta.items.size() : 0;
        boolean accent = meta != null && meta.selected;

        // The layout is rebuilt only when the count changes; a bucket going from 3 to 4 items gets
        // a new plural string. A drop to 0 keeps the old layout, which draw then skips.
        if (item.position != size) {
            item.position = size;

            if (size != 0) {
                Resources res = host.clickListener.getResources();
                item.titleLayout = createLayout(res.getQuantityString(R.plurals.photos_count, size, size));
            }

            shouldUpdate = true;
        }

        // flag 32 mirrors the bucket's selected state
        if (item.setFlag(32, accent)) {
            shouldUpdate = true;
        }

        // True when position, titleLayout or flag 32 changed.
        return shouldUpdate;
    }

    public final Drawable getAccentIcon() {
        if (accentStackIcon == null) {
            accentStackIcon = host.drawables.getMutableDrawable(R.drawable.i_16_stack);
            accentStackIcon.setTint(accentColor);
        }
        return accentStackIcon;
    }

    public final Drawable getDarkIcon() {
        if (darkStackIcon == null) {
            darkStackIcon = host.drawables.getMutableDrawable(R.drawable.i_16_stack);
            darkStackIcon.setTint(textColor);
        }
        return darkStackIcon;
    }

    public final void layoutBadge(Rect bounds, Drawable dr, Layout layout) {
        rect.left = bounds.left + paddingH;
        rect.top = bounds.top + paddingH;
        rect.right = rect.left + (paddingV + iconGap) * 2 + dr.getIntrinsicWidth() + layout.getLineWidth(0);
        // Height follows the icon, not the text.
        rect.bottom = rect.top + paddingV * 2 + dr.getIntrinsicHeight();
    }
}
