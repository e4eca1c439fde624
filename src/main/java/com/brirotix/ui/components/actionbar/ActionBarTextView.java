/*
 * A text view that reports its top padding as half the height left after one line of its paint's
 * font, refreshing the font metrics on every measure.
 */
package com.brirotix.ui.components.actionbar;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.brirotix.ui.components.TextView;

public class ActionBarTextView extends TextView {

    public Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public ActionBarTextView(Context context) {
        super(context);
    }

    public ActionBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getExtendedPaddingTop() {
        // Top is negative, so this halves the spare height. Example: height 48, top -20, bottom 6
        // give (48 - 6 - 20) / 2 = 11.
        return (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getPaint().getFontMetricsInt(fontMetrics);
    }
}
