/*
 * Wraps a centered StaticLayout so that every line has the same height and the line count can be
 * capped. LayoutBuilder builds the StaticLayout, using StaticLayout.Builder with ellipsizing on
 * API 23 and up and the legacy constructor below that, and build passes it to the constructor.
 * After construction, updateMetrics must be called to set the text size and line descent. Line
 * breaks, directions and ellipsis positions come from the wrapped layout, while line tops,
 * descents and the line count are computed here.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Layout backed by a StaticLayout that uses a fixed line height and line count.
 */
public final class TextSizeLayout extends Layout {

    /**
     * Shared by all instances; each updateMetrics call overwrites it before reading it.
     */
    public static final Paint.FontMetricsInt FONT_METRICS = new Paint.FontMetricsInt();
    public static final LineHeightHelper heightHelper = new LineHeightHelper(0);

    public final StaticLayout layout;

    /**
     * Stays 0 until updateMetrics is called.
     */
    public float textSize;
    public int lineHeight;
    public int lineDescent;

    public int maxLines;

    /**
     * Passes the wrapped layout's text, paint, width, alignment and spacing to Layout. The line
     * cap comes from the builder's ellipsisLines.
     */
    public TextSizeLayout(final TextSizeLayout.LayoutBuilder builder) {
        super(TextSizeLayout.LayoutBuilder.getLayout(builder).getText(),
                TextSizeLayout.LayoutBuilder.getLayout(builder).getPaint(),
                TextSizeLayout.LayoutBuilder.getLayout(builder).getWidth(),
                TextSizeLayout.LayoutBuilder.getLayout(builder).getAlignment(),
                TextSizeLayout.LayoutBuilder.getLayout(builder).getSpacingMultiplier(),
                TextSizeLayout.LayoutBuilder.getLayout(builder).getSpacingAdd());

        layout = TextSizeLayout.LayoutBuilder.getLayout(builder);
        lineHeight = TextSizeLayout.LayoutBuilder.getLineHeight(builder);
        maxLines = TextSizeLayout.LayoutBuilder.getMaxLines(builder);
    }

    public void updateMetrics(final float textSize,
                              final int lineHeight) {
        // Recalculates only when something changed. Because lineHeight is already set from the
        // builder, a first call with the builder's line height and a text size of 0 leaves
        // lineDescent at 0.
        boolean needUpdate = false;
        if (this.textSize != textSize) {
            this.textSize = textSize;
            needUpdate = true;
        }
        if (this.lineHeight != lineHeight) {
            this.lineHeight = lineHeight;
            needUpdate = true;
        }

        if (needUpdate) {
            final TextPaint paint = getPaint();
            // getPaint returns the paint passed to super, which is the wrapped layout's paint, so
            // both see the new size.
            paint.setTextSize(textSize);

            final Paint.FontMetricsInt fm = TextSizeLayout.FONT_METRICS;
            paint.getFontMetricsInt(fm);
            TextSizeLayout.heightHelper. setLineHeight(lineHeight);
            TextSizeLayout.heightHelper.chooseHeight(null, 0, 0, 0, 0, fm);
            // Takes the bottom of the metrics after heightHelper.chooseHeight has run on them for
            // the current line height.
            lineDescent = fm.bottom;
        }
    }

    @Override public int getLineDescent(final int i) {
        return lineDescent;
    }

    @Override public void draw(final Canvas c) {
        // Sets the size again in case the shared paint was changed after updateMetrics.
        getPaint().setTextSize(textSize);
        super.draw(c);
    }

    @Override public int getLineTop(final int line) {
        return line * lineHeight;
    }

    @Override public int getLineCount() {
        // Below API 23 this caps the count: 5 laid-out lines with maxLines 3 gives 3, with no
        // ellipsis added. On API 23 and up the cap is Integer.MAX_VALUE, so the wrapped layout's
        // count is used.
        return Math.min(maxLines, layout.getLineCount());
    }

    @Override public int getTopPadding() {
        return layout.getTopPadding();
    }

    @Override public int getBottomPadding() {
        return layout.getBottomPadding();
    }

    @Override public int getLineStart(final int line) {
        return layout.getLineStart(line);
    }

    @Override public int getParagraphDirection(final int line) {
        return layout.getParagraphDirection(line);
    }

    @Override public boolean getLineContainsTab(final int line) {
        return layout.getLineContainsTab(line);
    }

    @Override public Layout.Directions getLineDirections(final int line) {
        return layout.getLineDirections(line);
    }

    @Override public int getEllipsisStart(final int line) {
        return layout.getEllipsisStart(line);
    }

    @Override public int getEllipsisCount(final int line) {
        return layout.getEllipsisCount(line);
    }

    public static class LayoutBuilder {

        public final StaticLayout layout;
        public final int ellipsisLines;
        public final int lineHeight;

        public LayoutBuilder(final CharSequence charSequence,
                             final TextPaint paint,
                             final int width,
                             final int lineHeight,
                             final int maxLines) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // the builder ellipsizes itself, so no extra line limit is applied
                layout = StaticLayout.Builder
                        .obtain(charSequence, 0, charSequence.length(), paint, width)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .setIncludePad(false)
                        .setLineSpacing(0f, 1f)
                        .setMaxLines(maxLines)
                        .setBreakStrategy(StaticLayout.BREAK_STRATEGY_HIGH_QUALITY)
                        .setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NORMAL)
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .build();
                ellipsisLines = Integer.MAX_VALUE;
            } else {
                // Centered, with spacing multiplier 1, extra spacing 0, no font padding and no
                // ellipsizing.
                layout = new StaticLayout(charSequence, 0, charSequence.length(), paint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false, null, 0);

                // Here the line limit is kept and applied later by getLineCount.
                ellipsisLines = maxLines;
            }

            this.lineHeight = lineHeight;
        }

        public static StaticLayout getLayout(final TextSizeLayout.LayoutBuilder builder) {
            return builder.layout;
        }

        public static int getLineHeight(final TextSizeLayout.LayoutBuilder builder) {
            return builder.lineHeight;
        }

        /**
         * Returns ellipsisLines, which is the line cap the layout uses.
         */
        public static int getMaxLines(final TextSizeLayout.LayoutBuilder builder) {
            return builder.ellipsisLines;
        }

        public TextSizeLayout build() {
            return new TextSizeLayout(this);
        }
    }

}
