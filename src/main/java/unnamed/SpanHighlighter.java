package unnamed;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * Builds a copy of a text with spans over the ranges that are added, each span coming from the
 * span provider.
 */
public final class SpanHighlighter {

    /** Starts a highlighter for one text. */
    public interface Factory {
        SpanHighlighter create(CharSequence text);
    }

    public final SpannableString text;
    public final Provider<Object> spans;

    public SpanHighlighter(CharSequence text, Provider<Object> spans) {
        this.text = new SpannableString(text);
        this.spans = spans;
    }

    /** Spans [start, end) of the text; the end index is exclusive. */
    public void addSpan(int start, int end) {
        text.setSpan(spans.get(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public CharSequence get() {
        return text;
    }
}
