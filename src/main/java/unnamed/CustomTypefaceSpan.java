package unnamed;

import android.graphics.Typeface;

/** A FontSpan under the name that the pickers, dialogs and action bar use for it. */
public class CustomTypefaceSpan extends FontSpan {

    public CustomTypefaceSpan(Typeface typeface) {
        super(typeface);
    }
}
