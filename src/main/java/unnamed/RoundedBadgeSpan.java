/*
 * Draws a run of text as a small badge: an accent-filled rounded rectangle holding padded text in
 * a fixed size, color and typeface. getSize measures the text, caches the font metrics in fm and
 * sizes rect. draw then reuses those cached values, so it depends on getSize having run first for
 * the same text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.brirotix.orbic.R;

public final class RoundedBadgeSpan extends ReplacementSpan {
    public final int TEXT_COLOR;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
    public final int hPaddingPx;
    public final int vPaddingPx;
    public final float radiusPx;
    public final float txtSizePx;
    public final Typeface typeface;

    public RoundedBadgeSpan(Context context) {
        hPaddingPx = Utilities.dpToPxContext(context,5.0F);
        vPaddingPx = Utilities.dpToPxContext(context,2.0F);
        radiusPx = Utilities.dpToPxContext(context,2.0F);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ColorCompat.getColor(context, R.color.accent));
        TEXT_COLOR = ColorCompat.getColor(context, R.color.accented_button_text);
        txtSizePx = Utilities.spToPxContext(context, 8.0F);
        typeface = TypefaceManager.getTypefaceLegacy(context.getResources(), 205);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        // These setters change the Paint passed in by the caller, not a copy.
        paint.setTypeface(typeface);
        paint.setTextSize(txtSizePx);
        paint.setColor(TEXT_COLOR);

        // Only the origin moves, and the width and height stay as getSize set them.
        rect.offsetTo(x, top);
        canvas.drawRoundRect(rect, radiusPx, radiusPx, fillPaint);

        // fm.top is negative, so subtracting it pushes the baseline down. With fm.top = -10 and
        // vPaddingPx = 2, the baseline lands 12 px below top.
        canvas.drawText(text, start, end,
                x + hPaddingPx,
                top + vPaddingPx - fm.top,
                paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetrics) {
        paint.setTypeface(typeface);
        paint.setTextSize(txtSizePx);
        paint.setColor(TEXT_COLOR);
        // For text measuring 30 px and hPaddingPx 5, this gives 40. The cast truncates any
        // fraction before the padding is added.
        int width = (int) paint.measureText(text, start, end) + 2 * hPaddingPx;
        paint.getFontMetricsInt(fm);
        // Height is the text height plus both vertical paddings. For example, bottom 3, top -10
        // and padding 2 give 17.
        rect.set(0, 0, width, fm.bottom - fm.top + 2 * vPaddingPx);
        return width;
    }
}
