package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in the given typeface and, once withColor is set, in that colour.
 */
public class FontSpan extends MetricAffectingSpan {
    public final Typeface typeface;
    public Integer color;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    public FontSpan withColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
        if (color != null) {
            paint.setColor(color);
        }
    }
}
