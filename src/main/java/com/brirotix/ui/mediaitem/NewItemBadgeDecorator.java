/*
 * Draws a filled accent badge with a short localised label in the top-left corner of items whose
 * state has flag 512 set. The constructor measures the label once, builds its text layout and
 * fixes the badge rectangle and text position. Draw then only paints the rectangle and shifts the
 * canvas to draw the text, so nothing is recomputed per item, and touch is ignored.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.TypefaceManager;
import unnamed.Utilities;

/**
 * A simple "new" badge for items.
 */
public class NewItemBadgeDecorator implements MediaItemDecorator {

    public NewItemBadgeDecorator(MediaItemDecorator.DecorationContext context) {
        Context c = context.clickListener;
        final int padding = Utilities.dpToPxContext(c, 8.0F);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ColorCompat.getColor(c, R.color.accent));
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ColorCompat.getColor(c, R.color.white));
        textPaint.setTypeface(TypefaceManager.getTypefaceLegacy(c.getResources(), 205));
        textPaint.setTextSize(Utilities.spToPxContext(c, 10.0F));
        textLayout = createLayout(c.getString(R.string.midrive_content_new_item_badge), textPaint);
        // The badge rectangle keeps left and top at 0, is 24 dp tall and is as wide as the text
        // plus 8 dp of padding on each side. At density 2 with a 40 px label it spans 0,0 to
        // 72,48.
        background.bottom = Utilities.dpToPxContext(c, 24.0F);
        background.right = padding * 2 + textLayout.getWidth();
        textLeft = padding;
        // The text is centred vertically in the badge: with a 48 px badge and a 20 px layout,
        // textTop is 24 minus 10, or 14.
        textTop = background.centerY() - textLayout.getHeight() / 2;

    }

    @Override
    public void prepare(ItemState state) {

    }

    @Override
    public void draw(Canvas c, ItemState state) {
        if (!state.hasFlag(512)) {
            return;
        }

        // Draw the area
        c.drawRect(background, backgroundPaint);
        c.translate(textLeft, textTop);
        textLayout.draw(c);
        c.translate(-textLeft, -textTop);
    }

    @Override
    public boolean onTouch2(ItemState state, MotionEvent event) {
        // Not touchable.
        return false;
    }

    @Override
    public boolean isTappable(ItemState state) {
        return false;
    }

    public final Layout createLayout(CharSequence text, TextPaint paint) {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        float spacing = 1f;
        float extra = 0f;
        int wrap = Integer.MAX_VALUE;
        // BoringLayout suits single-line text and is sized to the measured width; otherwise a
        // StaticLayout with Integer.MAX_VALUE width keeps the label from wrapping.
        BoringLayout.Metrics boring = BoringLayout.isBoring(text, paint);
        if (boring != null) {
            return new BoringLayout(text, paint, boring.width, alignment, spacing, extra, boring, false);
        }
        return new StaticLayout(text, paint, wrap, alignment, spacing, extra, false);
    }

    public final Rect background = new Rect();
    public final Paint backgroundPaint;
    public final Layout textLayout;

    public final int textLeft;
    public final int textTop;
}
