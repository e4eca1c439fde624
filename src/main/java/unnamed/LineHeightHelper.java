package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Fits a line's font metrics to a fixed line height, keeping the ratio of ascent to descent.
 */
public final class LineHeightHelper implements LineHeightSpan {
    public int lineHeight;

    public LineHeightHelper(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        int fontHeight = fm.descent - fm.ascent;
        if (fontHeight <= 0 || this.lineHeight <= 0) {
            return;
        }
        fm.descent = Math.round(fm.descent * (this.lineHeight / (float) fontHeight));
        fm.ascent = fm.descent - this.lineHeight;
        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }
}
