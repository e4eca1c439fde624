package unnamed;

import android.text.TextPaint;

import android.graphics.Typeface;

/** A FontSpan under the name that the pickers, dialogs and action bar use for it. */
public class CustomTypefaceSpan extends FontSpan {

    public CustomTypefaceSpan(Typeface typeface) {
        super(typeface);
    }

    /** The text's size in pixels; unset keeps the text's own size. */
    public Float textSize;

    public CustomTypefaceSpan withTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        if (textSize != null) {
            paint.setTextSize(textSize);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (textSize != null) {
            paint.setTextSize(textSize);
        }
    }
}
