/*
 * Adds emoji handling to one EditText by handing its key listener, input connection and enabled
 * flag to a single EditTextHelper created with the view. Key listeners are wrapped unless they are
 * NumberKeyListener instances. Input connections always go to the helper for wrapping.
 * loadAttributes reads the enabled flag from the AppCompatTextView styled attributes and pushes it
 * to the helper.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EditTextEmojiHelper {
    public final EditText editText;

    public final EditTextHelper emojiHelper;

    public EditTextEmojiHelper(EditText textView) {
        editText = textView;

        emojiHelper = new EditTextHelper(editText, false);
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return shouldWrapKeyListener(keyListener)
                ? emojiHelper.wrapKeyListener(keyListener)
                : keyListener;
    }

    /**
     * Number key listeners come back unwrapped, so numeric fields keep their own key handling. A
     * null listener gives true here, so it is passed to the helper.
     */
    public boolean shouldWrapKeyListener(KeyListener keyListener) {
        return !(keyListener instanceof NumberKeyListener);
    }

    public boolean isEmojiEnabled() {
        return emojiHelper.isEnabled();
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // Emoji stays enabled when the style does not set the attribute at all.
        boolean isEnabled = true;
        final TypedArray a = editText.getContext().obtainStyledAttributes(
                attrs,
                Styleables.AppCompatTextView,
                defStyleAttr,
                0);
        // Recycling in finally returns the TypedArray even if reading the attribute throws.
        try {
            final int index = Styleables.AppCompatTextView_emojiCompatEnabled;
            if (a.hasValue(index)) {
                isEnabled = a.getBoolean(index, true);
            }
        } finally {
            a.recycle();
        }
        setEmojiEnabled(isEnabled);
    }

    public InputConnection createInputConnection(InputConnection ic,
                                                 EditorInfo editorInfo) {
        return emojiHelper.wrapInputConnection(ic, editorInfo);
    }

    public void setEmojiEnabled(boolean enabled) {
        emojiHelper.setEnabled(enabled);
    }

}
