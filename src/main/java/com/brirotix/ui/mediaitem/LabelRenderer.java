/*
 * Draws a bitmap resource centered horizontally on the canvas, either flush with the bottom or
 * vertically centered. It can also add a white 8 dp text line centered a quarter of the way down.
 * The text is read once in the constructor, and a text id of 0 or an empty string leaves textPaint
 * null, so no text is drawn. The setters return this. setRequireSelection makes draw skip items
 * whose isLoaded is false, and setTransferMode sets the blend mode used for the bitmap.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.BitmapLoader;
import unnamed.ColorCompat;
import unnamed.TypefaceManager;
import unnamed.Utilities;

public class LabelRenderer implements MediaItemDecorator {
    public final MediaItemDecorator.DecorationContext host;
    public final int iconResId;
    /**
     * Only its xfermode is ever set; until setTransferMode is called, the bitmap draws with
     * default blending.
     */
    public final Paint transferPaint = new Paint();

    public final Paint textPaint;
    public final String text;
    public boolean lowerHalf;
    public boolean requireSelection;

    public LabelRenderer(final MediaItemDecorator.DecorationContext host, final int iconResId) {
        this(host, iconResId, 0);
    }

    public LabelRenderer(final MediaItemDecorator.DecorationContext host, final int iconResId, final int textId) {
        this.host = host;
        this.iconResId = iconResId;
        // A textId of 0 means no label, and the null text then also leaves textPaint null.
        this.text = textId != 0 ? host.clickListener.getString(textId) : null;
        this.textPaint = TextUtils.isEmpty(text) ? null : new Paint();
        if (textPaint != null) {
            textPaint.setColor(ColorCompat.getColor(host.clickListener, R.color.white));
            textPaint.setTypeface(TypefaceManager.getTypeface(host.clickListener, 206));
            textPaint.setTextSize(Utilities.dpToPxContext(host.clickListener, 8.0F));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
        }
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        if (requireSelection && !state.isLoaded()) {
            return;
        }

        // The bitmap is requested on every draw; when it is null, only the text part runs. Both
        // parts are placed by the canvas size, not by state.bounds.
        final Bitmap bitmap = BitmapLoader.load(host.clickListener, iconResId);
        if (bitmap != null) {
            final int x = (canvas.getWidth() - bitmap.getWidth()) / 2;
            // Without lowerHalf the bitmap sits flush with the bottom. Example: canvas 100 tall
            // and bitmap 40 give y = 60; with lowerHalf it halves to 30, centering it vertically.
            int y = (canvas.getHeight() - bitmap.getHeight());
            if (lowerHalf) {
                y /= 2;
            }
            canvas.translate(x, y);
            canvas.drawBitmap(bitmap, 0, 0, transferPaint);
            canvas.translate(-x, -y);
        }

        if (textPaint != null && text != null) {
            // Moves the baseline so the text's vertical middle lands on the target y. Example:
            // ascent -8 and descent 2 give an offset of 3.
            final int textYOffset = (int) -(textPaint.descent() + textPaint.ascent()) / 2;
            final int x = canvas.getWidth() / 2;
            // The text centers a quarter of the way down; a 100 px canvas puts its middle at 25.
            final int y = canvas.getHeight() / 4 + textYOffset;
            canvas.drawText(text, x, y, textPaint);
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

    public LabelRenderer setLowerHalf(boolean lowerHalf) {
        this.lowerHalf = lowerHalf;
        return this;
    }

    public LabelRenderer setRequireSelection(boolean requireSelection) {
        this.requireSelection = requireSelection;
        return this;
    }

    public LabelRenderer setTransferMode(PorterDuff.Mode mode) {
        transferPaint.setXfermode(new PorterDuffXfermode(mode));
        return this;
    }
}
