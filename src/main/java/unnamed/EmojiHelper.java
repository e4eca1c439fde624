package unnamed;

import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Puts EmojiCompat's processing on one TextView: an input filter and a wrapping transformation
 * method, both present only while emoji support is enabled. Text is processed only once
 * EmojiCompat is configured and loaded; requireConfigured makes a missing configuration an error.
 */
public class EmojiHelper {
    public final TextView textView;
    public final boolean requireConfigured;
    public boolean enabled = true;

    public EmojiHelper(TextView textView, boolean requireConfigured) {
        this.textView = textView;
        this.requireConfigured = requireConfigured;
    }

    public boolean isEmojiEnabled() {
        return enabled;
    }

    /** Sets the flag and puts the view's filters and transformation method in line with it. */
    public void setEnabled(boolean enabled) {
        applyEnabled(enabled);
        textView.setFilters(getFilters(textView.getFilters()));
        textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
    }

    /** Sets the flag only; the view's filters and transformation method are left as they are. */
    public void applyEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        if (!enabled) {
            return method instanceof EmojiTransformation ? ((EmojiTransformation) method).wrapped : method;
        }
        return method instanceof EmojiTransformation ? method : new EmojiTransformation(method);
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        int found = -1;
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] instanceof EmojiFilter) {
                found = i;
            }
        }
        if (enabled == (found >= 0)) {
            return filters;
        }
        if (enabled) {
            InputFilter[] result = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, result, 0, filters.length);
            result[filters.length] = new EmojiFilter();
            return result;
        }
        InputFilter[] result = new InputFilter[filters.length - 1];
        System.arraycopy(filters, 0, result, 0, found);
        System.arraycopy(filters, found + 1, result, found, filters.length - found - 1);
        return result;
    }

    public CharSequence process(CharSequence text) {
        if (text == null || !EmojiCompat.isConfigured()) {
            if (requireConfigured && text != null) {
                throw new IllegalStateException("EmojiCompat is not configured");
            }
            return text;
        }
        EmojiCompat compat = EmojiCompat.get();
        return compat.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED ? compat.process(text) : text;
    }

    public class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence part = source.subSequence(start, end);
            CharSequence processed = process(part);
            return processed == part ? null : processed;
        }
    }

    public class EmojiTransformation implements TransformationMethod {
        public final TransformationMethod wrapped;

        public EmojiTransformation(TransformationMethod wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            CharSequence text = wrapped != null ? wrapped.getTransformation(source, view) : source;
            return process(text);
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
            if (wrapped != null) {
                wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
            }
        }
    }
}
