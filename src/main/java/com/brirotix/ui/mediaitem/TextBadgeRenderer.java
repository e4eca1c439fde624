/*
 * Draws an item's label centered in its bounds, with a filled accent circle behind it when the
 * item is locked. A locked item gets the selected color and the bold-named typeface. A highlighted
 * item gets the dim color and any other item the normal color, both with the regular-named
 * typeface. Colors and typefaces are resolved once in the constructor. The single textPaint is
 * reconfigured on every draw.
 */
package com.brirotix.ui.mediaitem;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.TypefaceManager;
import unnamed.Utilities;

public class TextBadgeRenderer implements MediaItemDecorator {
    public final int selectedTextColor;
    public final int dimTextColor;
    public final int normalTextColor;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Typeface boldTypeface;
    public final Typeface regularTypeface;

    public TextBadgeRenderer(final MediaItemDecorator.DecorationContext host) {
        selectedTextColor = ColorCompat.getColor(host.clickListener, R.color.white);
        dimTextColor = ColorCompat.getColor(host.clickListener, R.color.text_dark_60);
        normalTextColor = ColorCompat.getColor(host.clickListener, R.color.text_dark_25);

        final Resources res = host.clickListener.getResources();
        regularTypeface = TypefaceManager.getTypefaceLegacy(res, 206);
        boldTypeface = TypefaceManager.getTypefaceLegacy(res, 205);

        // Center alignment makes the x passed to drawText the horizontal middle of the label.
        textPaint.setTextSize(Utilities.dpToPxContext(host.clickListener, 15.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ColorCompat.getColor(host.clickListener, R.color.accent));
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        final Rect bounds = state.bounds;
        final int x = bounds.centerX();
        final int y = bounds.centerY();

        // The circle is drawn before the label so the text stays on top. Its radius is half the
        // width with integer division.
        if (state.isLocked()) {
            canvas.drawCircle(x, y, bounds.width() / 2, circlePaint);
        }

        if (state.label != null) {
            // Color and typeface are set on every draw because the one paint is shared across all
            // items.
            textPaint.setColor(pickTextColor(state));
            textPaint.setTypeface(pickTypeface(state));
            // Moves the baseline so the glyphs center on y. Example: y 50, ascent -14 and descent
            // 4 give a baseline of 55.
            final float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(state.label, x, baseline, textPaint);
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

    public final int pickTextColor(MediaItemDecorator.ItemState state) {
        // Locked is checked first, so an item that is both locked and highlighted gets the
        // selected color.
        if (state.isLocked()) {
            return selectedTextColor;
        }

        if (state.isHighlighted()) {
            return dimTextColor;
        }

        return normalTextColor;
    }

    public final Typeface pickTypeface(MediaItemDecorator.ItemState state) {
        if (state.isLocked()) {
            return boldTypeface;
        }

        return regularTypeface;
    }
}
