/*
 * Wraps one anti-aliased TextPaint with a fixed typeface, colour, text size and maximum height. It
 * builds TextSizeLayout objects from text using those settings, draws them at a chosen opacity and
 * rescales existing layouts.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextLayoutRenderer {
    public final float maxHeight;
    public final TextPaint paint;
    public final float textSize;

    public TextLayoutRenderer(Typeface typeface, int color, float textSize, float maxHeight) {
        paint = new TextPaint(1);

        this.textSize = textSize;
        this.maxHeight = maxHeight;
        paint.setTypeface(typeface);
        paint.setColor(color);
    }

    public void drawLayout(Canvas canvas, TextSizeLayout layout, float opacity) {

        int originalAlpha = -1;
        // Scales the paint's alpha only for this draw and restores it afterwards. For example,
        // alpha 255 at opacity 0.5 draws at 127. The value -1 marks that the alpha was left
        // unchanged.
        if (opacity != 1) {
            originalAlpha = paint.getAlpha();
            paint.setAlpha((int) (originalAlpha * opacity));
        }
        layout.draw(canvas);
        if (originalAlpha != -1) {
            paint.setAlpha(originalAlpha);
        }
    }

    public TextPaint getPaint() {
        return paint;
    }

    public TextSizeLayout createLayout(CharSequence text, int alignment) {
        // Null or empty text returns null, so callers must handle a missing layout.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The text size is reapplied before every build, so the shared paint always starts from
        // the base size.
        paint.setTextSize(textSize);

        TextSizeLayout.LayoutBuilder layoutBuilder = new TextSizeLayout.LayoutBuilder(
                text,
                paint,
                alignment,
                        (int) Math.ceil((double) maxHeight),
                Integer.MAX_VALUE
        );
        return layoutBuilder.build();
    }

    public void resizeLayout(TextSizeLayout layout, float scale) {

        // Example: textSize 14, maxHeight 20.2 and scale 2 give 28 and ceil(40.4) = 41.
        layout.updateMetrics(textSize * scale, (int) Math.ceil(maxHeight * scale));
    }
}
