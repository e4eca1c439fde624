/*
 * Draws a comment icon near a tile's bottom-right corner, with a pill-shaped count badge above the
 * icon's left edge, and lets the corner square take touches. prepare hands the item to the
 * callback. draw and onTouch2 both check shouldShow, so nothing is drawn or hit while the item is
 * highlighted or while its sortRow is zero. getLayout turns the count into a text layout and
 * reuses it for small numbers. fillPaint, textPaint, badgeRect and metrics are scratch objects
 * that each call overwrites.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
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

import unnamed.ColorCompat;
import unnamed.Consumer2;
import unnamed.MediaItem2;
import unnamed.TypefaceManager;
import unnamed.Utilities;

/**
 * A comment icon decoration with a count badge.
 * Hidden while the item is highlighted.
 */
public class CommentCountBadge implements MediaItemDecorator {
    public final DecorationContext host;
    public final Consumer2<MediaItem2> clickCallback;

    public final Paint fillPaint;
    public final TextPaint textPaint;
    public final RectF badgeRect;
    public final BoringLayout.Metrics metrics;

    public final int edgeMargin;
    public final int badgeHeight;
    public final int badgeOffsetY;
    public final int innerMargin;

    /**
     * Layouts for counts below 16, indexed by the count and filled lazily by getLayout.
     */
    public final Layout[] layoutCache;


    public CommentCountBadge(DecorationContext host, Consumer2<MediaItem2> clickCallback) {
        this.host = host;
        this.clickCallback = clickCallback;

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint();
        this.badgeRect = new RectF();
        this.metrics = new BoringLayout.Metrics();
        this.layoutCache = new Layout[16];

        Context ctx = host.clickListener;

        // Sizes are converted from dp to pixels once. edgeMargin sets both the icon's inset and
        // the side of the square touch zone.
        this.edgeMargin = Utilities.dpToPxContext(ctx, 42.0F);
        this.badgeHeight = Utilities.dpToPxContext(ctx, 15.0F);
        // Negative, so the badge starts above the top edge of the icon drawn at y.
        this.badgeOffsetY = Utilities.dpToPxContext(ctx, -6.0F);
        this.innerMargin = Utilities.dpToPxContext(ctx, 4.0F);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ColorCompat.getColor(ctx, R.color.accent));
        textPaint.setTypeface(TypefaceManager.getTypefaceLegacy(ctx.getResources(), 205));
        textPaint.setTextSize(Utilities.spToPxContext(ctx, 10.0F));
        textPaint.setColor(ColorCompat.getColor(ctx, R.color.white));
    }

    @Override
    public void prepare(ItemState item) {
        // Every prepare forwards the underlying item to the callback.
        clickCallback.accept(item.item);
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        if (!shouldShow(item)) {
            return;
        }

        Drawable icon = host.drawables.getDrawable(R.drawable.i_24_other_comment_white);
        Rect r = item.bounds;

        // The icon's right edge sits edgeMargin in from bounds.right.
        int x = r.right - (edgeMargin + icon.getIntrinsicWidth());
        int y = r.bottom - (edgeMargin + icon.getIntrinsicHeight()) / 2;
        cv.translate(x, y);
        icon.draw(cv);
        cv.translate(-x, -y);

        // Draw badge
        int count = item.sortColumn;
        // A zero count draws the icon alone. The count comes from sortColumn, while visibility is
        // decided by sortRow.
        if (count != 0) {
            Layout l = getLayout(count);
            // The badge is centered horizontally on the icon's left edge x. With 12 px of text and
            // an 8 px innerMargin, left = x - 14 and right = x + 14.
            badgeRect.left = x - innerMargin - l.getWidth() / 2;
            badgeRect.top = y + badgeOffsetY;
            badgeRect.right = badgeRect.left + innerMargin * 2 + l.getWidth();
            badgeRect.bottom = badgeRect.top + badgeHeight;
            // A radius of half the badge height rounds the ends into a pill.
            cv.drawRoundRect(badgeRect, badgeHeight / 2f, badgeHeight / 2f, fillPaint);

            int textX = (int) badgeRect.left + innerMargin;
            // Puts the text's vertical center on the badge's center.
            int textY = (int) badgeRect.centerY() - l.getHeight() / 2;
            cv.translate(textX, textY);
            l.draw(cv);
            cv.translate(-textX, -textY);
        }
    }

    @Override
    public boolean onTouch2(ItemState item, MotionEvent ev) {
        if (!shouldShow(item)) {
            return false;
        }

        Rect r = item.bounds;
        int x1 = r.right - edgeMargin;
        int y1 = r.bottom - edgeMargin;
        int x2 = r.right;
        int y2 = r.bottom;

        int evX = (int) ev.getX();
        int evY = (int) ev.getY();

        // A half-open test over the edgeMargin square at the bottom-right of the bounds. A hit
        // records that square as the hotspot and consumes the event.
        if (x1 <= evX && evX < x2 && y1 <= evY && evY < y2) {
            item.setHotspot(x1, y1, x2, y2);
            return true;
        }

        return false;
    }

    @Override
    public boolean isTappable(ItemState item) {
        return false;
    }

    public final Layout getLayout(int num) {
        // Only counts below the array length index the cache. Larger counts get a new layout on
        // every call.
        boolean shouldCache = num < layoutCache.length;
        if (shouldCache) {
            Layout layout = layoutCache[num];
            if (layout != null) {
                return layout;
            }
        }

        String str = String.valueOf(num);
        // isBoring fills and returns the shared metrics object, or returns null when the text
        // needs a StaticLayout.
        BoringLayout.Metrics boring = BoringLayout.isBoring(str, textPaint, metrics);
        Layout layout;
        if (boring != null) {
            layout = BoringLayout.make(str, textPaint, boring.width, Layout.Alignment.ALIGN_NORMAL, 1, 0, boring, false);
        } else {
            // An Integer.MAX_VALUE width keeps the digits on one line.
            layout = new StaticLayout(str, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }

        if (shouldCache) {
            layoutCache[num] = layout;
        }

        return layout;
    }

    public final boolean shouldShow(ItemState item) {
        // Hidden when the item is highlighted or its sortRow is zero; draw and onTouch2 share this
        // test.
        return item.sortRow != 0 && !item.isHighlighted();
    }
}
