package unnamed;

import android.text.Spanned;

/**
 * Parses HTML with the platform's parser in the given androidx HtmlCompat mode
 * (e.g. FROM_HTML_MODE_LEGACY or FROM_HTML_MODE_COMPACT).
 */
public final class HtmlCompat {
    private HtmlCompat() {
    }

    public static Spanned toSpanned(String html, int mode) {
        return androidx.core.text.HtmlCompat.fromHtml(html, mode);
    }
}
