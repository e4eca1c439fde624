/*
 * View filter that extracts text from a view and its attributes and tests it with a TextMatcher;
 * or combines this filter with another one.
 */
package unnamed;

import android.view.View;

import com.amplitude.android.sessionreplay.filter.ViewFilter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class TextMatchViewFilter implements ViewFilter {
    public final TextMatcher textMatcher;
    public final Function2 textExtractor;

    public TextMatchViewFilter(TextMatcher textMatcher, Function2 textExtractor) {
        this.textMatcher = textMatcher;
        this.textExtractor = textExtractor;
    }

    @Override
    public final boolean matches(ViewNode attributes, View view) {
        // The extractor must return a CharSequence or null; any other type throws
        // ClassCastException at this cast.
        return textMatcher.matches((CharSequence) textExtractor.invoke(attributes, view));
    }

    @Override
    public final ViewFilter or(ViewFilter other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return new OrViewFilter(this, other);
    }
}
