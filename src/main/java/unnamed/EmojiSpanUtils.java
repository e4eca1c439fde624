package unnamed;

import android.text.Selection;
import android.text.Spannable;

/**
 * Puts a selection back after the text's emoji spans were replaced.
 */
public final class EmojiSpanUtils {
    private EmojiSpanUtils() {
    }

    /** A negative end keeps the start alone, and a negative start the end alone. */
    public static void updateSpans(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }
}
