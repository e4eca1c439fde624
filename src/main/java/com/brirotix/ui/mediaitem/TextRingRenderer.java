/*
 * Draws an item's label centered in its bounds and, when the item is locked, an accent ring drawn
 * after it. The label takes the selected color when the item is locked, loaded or has flag 1024,
 * and the normal color otherwise. Unlike the badge variant, there is no fill, and positions use
 * exact float centers.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.TypefaceManager;
import unnamed.Utilities;

public class TextRingRenderer implements MediaItemDecorator {
    public final int normalColor;
    public final int selectedColor;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextRingRenderer(final MediaItemDecorator.DecorationContext host) {
        Context context = host.clickListener;
        normalColor = ColorCompat.getColor(context, R.color.text_dark_40);
        selectedColor = ColorCompat.getColor(context, R.color.white);

        textPaint.setTypeface(TypefaceManager.getTypefaceLegacy(context.getResources(), 205));
        // This size is in sp, so it follows the user's font scale, unlike the dp sizes elsewhere.
        textPaint.setTextSize(Utilities.spToPxContext(context, 12.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Utilities.dpToPxContext(context, 2.0F));
        strokePaint.setColor(ColorCompat.getColor(context, R.color.accent));
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        final Rect bounds = state.bounds;
        // The exact centers keep half pixels, so a width of 45 centers at 22.5.
        final float x = bounds.exactCenterX();
        final float y = bounds.exactCenterY();

        if (state.label != null) {
            int color = pickColor(state);
            textPaint.setColor(color);
            // center the text vertically
            final float adjustY = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(state.label, x, adjustY, textPaint);
        }

        if (state.isLocked()) {
            // Subtracting half the stroke puts the ring's outer edge on the bounds. Example: width
            // 100 and stroke 4 give 48, spanning 46 to 50. The width half uses integer division,
            // so 45 gives 22 - 2 = 20.
            final float radius = bounds.width() / 2 - (strokePaint.getStrokeWidth() / 2);
            canvas.drawCircle(x, y, radius, strokePaint);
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

    public final int pickColor(final MediaItemDecorator.ItemState state) {
        // Any one of the three conditions is enough for the selected color.
        if (state.isLocked() || state.isLoaded() || state.hasFlag(1024)) {
            return selectedColor;
        }

        return normalColor;
    }
}
