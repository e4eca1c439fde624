/*
 * Connects a TextView to an EmojiHelper made for it. loadAttributes reads the emojiCompatEnabled
 * style attribute and turns emoji handling on or off. The other methods forward enabled state,
 * transformation wrapping and input filters to that helper.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextViewHelper {

    public final TextView textView;
    public final EmojiHelper emojiHelper;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.emojiHelper = new EmojiHelper(textView, false);
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // Emoji handling defaults to on, so a style without the attribute leaves it enabled.
        boolean enabled = true;
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs, Styleables.AppCompatTextView, defStyleAttr, 0);

        try {
            int index = Styleables.AppCompatTextView_emojiCompatEnabled;
            // hasValue guards the read so an unset attribute keeps the default of true.
            if (a.hasValue(index)) {
                enabled = a.getBoolean(index, true);
            }
        } finally {
            // The TypedArray is released even if reading throws, and always before setEnabled
            // runs.
            a.recycle();
        }

        setEnabled(enabled);
    }

    public boolean isEmojiEnabled() {
        return emojiHelper.isEmojiEnabled();
    }

    public void setEnabled(boolean enabled) {
        emojiHelper.setEnabled(enabled);
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return emojiHelper.wrapTransformationMethod(transformationMethod);
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return emojiHelper.getFilters(filters);
    }

    public void applyEnabled(boolean enabled) {
        emojiHelper.applyEnabled(enabled);
    }

}
