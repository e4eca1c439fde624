package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable run of text that keeps the look of the text around it: no link colour, no underline.
 */
public abstract class PlainClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
