/*
 * Draws a badge showing item.rank in a tile's top-left corner. It is a filled accent circle for
 * narrow numbers and stretches into a pill for wider ones, with the digits centered inside.
 * getLayout turns the rank into a text layout and caches small values; draw sizes the badge from
 * that layout. Touches are never consumed.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.TypefaceManager;
import unnamed.Utilities;

public class NumberBadge implements MediaItemDecorator {
    public final DecorationContext host;
    public final Paint fillPaint;
    public final TextPaint textPaint;
    public final RectF rect;
    public final BoringLayout.Metrics metrics;

    public final int badgeSize;
    public final int padding;

    /**
     * Lazily filled layouts, indexed by rank, for values below 16.
     */
    public final Layout[] layoutCache;

    public NumberBadge(DecorationContext host) {
        this.host = host;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint();
        this.rect = new RectF();
        this.metrics = new BoringLayout.Metrics();
        this.layoutCache = new Layout[16];

        Context ctx = host.clickListener;
        // badgeSize is the badge height and minimum width; padding is the horizontal space on each
        // side of the digits.
        this.badgeSize = Utilities.dpToPxContext(ctx, 14.0F);
        this.padding = Utilities.dpToPxContext(ctx, 3.0F);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ColorCompat.getColor(ctx, R.color.accent));
        textPaint.setTypeface(TypefaceManager.getTypefaceLegacy(ctx.getResources(), 205));
        textPaint.setTextSize(Utilities.spToPxContext(ctx, 10.0F));
        textPaint.setColor(ColorCompat.getColor(ctx, R.color.white));
    }

    private Layout getLayout(int num) {
        // Ranks below the array length are reused once built. Larger ranks get a new layout on
        // each call.
        boolean shouldCache = num < layoutCache.length;
        if (shouldCache) {
            Layout layout = layoutCache[num];
            if (layout != null) {
                return layout;
            }
        }

        String str = String.valueOf(num);
        // isBoring reuses the metrics field and returns null when the text needs a StaticLayout.
        BoringLayout.Metrics boring = BoringLayout.isBoring(str, textPaint, metrics);
        Layout layout;
        if (boring != null) {
            layout = BoringLayout.make(str, textPaint, boring.width, Layout.Alignment.ALIGN_CENTER, 1, 0, boring, false);
        } else {
            layout = new StaticLayout(str, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        }

        if (shouldCache) {
            layoutCache[num] = layout;
        }

        return layout;
    }

    @Override
    public void prepare(ItemState item) {
    }

    @Override
    public void draw(Canvas cv, ItemState item) {
        int num = item.rank;
        // A rank of zero means no badge.
        if (num == 0) {
            return;
        }

        Layout l = getLayout(num);

        Rect r = item.bounds;
        rect.left = r.left;
        rect.top = r.top;
        // Width is at least badgeSize. With badgeSize 28 px and padding 6 px, a 12 px number stays
        // a 28 px circle, while a 30 px number widens the pill to 42 px.
        rect.right = rect.left + Math.max(badgeSize, padding * 2 + l.getWidth());
        rect.bottom = rect.top + badgeSize;
        // A corner radius of half the height gives the badge round ends.
        cv.drawRoundRect(rect, badgeSize / 2F, badgeSize / 2F, fillPaint);

        // Centers the digits in the badge both horizontally and vertically.
        int x = r.left + (int) (rect.width() - l.getWidth()) / 2;
        int y = r.top + (badgeSize - l.getHeight()) / 2;
        cv.translate(x, y);
        l.draw(cv);
        cv.translate(-x, -y);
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
