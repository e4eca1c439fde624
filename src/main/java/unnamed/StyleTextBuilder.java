package unnamed;

import android.text.SpannableString;
import android.text.Spanned;

import java.util.Locale;

/**
 * Styles a tag name for a list. With no highlight the whole name takes the default style;
 * otherwise it takes the base style, and each occurrence of the highlight (case ignored) takes the
 * highlight style on top.
 */
public final class StyleTextBuilder {
    private StyleTextBuilder() {
    }

    public static SpannableString build(String text, OptionalText highlight, TextStyleProvider defaultStyle,
            TextStyleProvider baseStyle, TextStyleProvider highlightStyle) {
        String value = text == null ? "" : text;
        SpannableString result = new SpannableString(value);
        if (highlight == null || highlight.isEmpty()) {
            result.setSpan(defaultStyle.getTextAppearance(), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
        }
        result.setSpan(baseStyle.getTextAppearance(), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String haystack = value.toLowerCase(Locale.ROOT);
        String needle = highlight.getValue().toLowerCase(Locale.ROOT);
        int start = haystack.indexOf(needle);
        while (start >= 0) {
            int end = start + needle.length();
            result.setSpan(highlightStyle.getTextAppearance(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = haystack.indexOf(needle, end);
        }
        return result;
    }
}
