/*
 * Builds the two text paints, primary and secondary, that TextStyle asks for. The primary paint
 * comes from the text paint and the secondary from the shadow paint. invertColor decides which of
 * the two gets the caller's color override while the other gets null. The secondary paint always
 * receives one tenth of the requested scale.
 */
package unnamed;

import android.graphics.Paint;

public final class TextPaintStyle extends TextStyle {

    public final Fragment2 primaryPaint;
    public final Fragment2 secondaryPaint;
    public final boolean invertColor;

    public TextPaintStyle(RenderContext context, Fragment2 shadowPaint, Fragment2 textPaint, FloatPair shadowOffset, float verticalOffset) {
        // The short form passes no adapter, enables isAA and leaves invertColor false, so the
        // color override goes to the shadow paint.
        this(context, null, shadowPaint, textPaint, shadowOffset, verticalOffset, true, false);
    }

    public TextPaintStyle(RenderContext context, RenderContext adapter, Fragment2 shadowPaint, Fragment2 textPaint, FloatPair shadowOffset, float verticalOffset, boolean isAA, boolean invertColor) {
        super(context, adapter, shadowOffset, verticalOffset, isAA);
        primaryPaint = textPaint;
        secondaryPaint = shadowPaint;
        this.invertColor = invertColor;
    }

    @Override
    public Paint createPrimaryPaint(Integer color, float scale) {
        // Example: with invertColor false, createPrimaryPaint(red, 2) asks the text paint for
        // (null, 2). With no text paint it returns null.
        return primaryPaint != null ? primaryPaint.getPaint(invertColor ? color : null, scale) : null;
    }

    @Override
    public Paint createSecondaryPaint(Integer color, float scale) {
        // Example: with invertColor false, createSecondaryPaint(red, 2) asks the shadow paint for
        // (red, 0.2).
        return secondaryPaint.getPaint(invertColor ? null : color, 0.1f * scale);
    }
}
