package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiEditTextWatcher implements TextWatcher {

    public final EditText editText;
    public final boolean dispatchOnAttach;

    public boolean enabled;
    public EmojiCompat.InitCallback emojiWatcher;
    public int maxEmojiCount = Integer.MAX_VALUE;
    public int replaceStrategy = 0;

    public EmojiEditTextWatcher(final EditText editText, final boolean dispatchOnAttach) {
        this.editText = editText;
        this.dispatchOnAttach = dispatchOnAttach;
        enabled = true;

    }

    /**
     * Runs only when the load state is 1 and the field is attached. The selection is read before
     * processing so updateSpans can restore it.
     */
    public static void reprocess(final EditText editText, int loadState) {
        if (loadState != 1 ||
                editText == null || !editText.isAttachedToWindow()) {
            return;
        }

        final Editable editable = editText.getEditableText();
        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);

        EmojiCompat.get().process(editable);
        EmojiSpanUtils.updateSpans(editable, selectionStart, selectionEnd);
    }

    /**
     * Returns (or creates if one does not exist) the {@link EmojiCompat.InitCallback}
     * for this {@link EditText}.
     *
     * @return the watcher
     */
    public EmojiCompat.InitCallback getEmojiWatcher() {
        // Created once and then reused, so the same instance that was registered is the one
        // removed in setEnabled.
        if (emojiWatcher == null) {
            emojiWatcher = new EditTextWatcher(editText);
        }
        return emojiWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // do nothing
    }

    /**
     * Returns whether the emoji processing is enabled or not for the EditText
     * associated with this watcher.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the emoji processing is enabled for the EditText associated.
     *
     * @param enabled if true text will be processed
     */
    public void setEnabled(final boolean enabled) {
        // Does nothing when the value is unchanged. Any toggle unregisters the watcher, and
        // enabling reprocesses the current text.
        if (this.enabled != enabled) {
            if (emojiWatcher != null) {
                EmojiCompat.get().unregisterInitCallback(emojiWatcher);
            }
            this.enabled = enabled;
            if (this.enabled) {
                reprocess(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    public final boolean shouldSkip() {
        // Skips when disabled, or when dispatchOnAttach is false and EmojiCompat.isConfigured() is false.
        return !enabled || (!dispatchOnAttach && !EmojiCompat.isConfigured());
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int cursorPos, int oldLength,
                              int newLength) {
        if (editText.isInEditMode() || shouldSkip()) {
            return;
        }
        // Pure deletions are ignored; only insertions and same-length replacements are processed.
        if (oldLength > newLength) {
            return;
        }

        // The end of the changed range. For example, typing 2 characters at position 5 gives end
        // 7.
        final int end = newLength + cursorPos;

        // Only Spannable text is processed.
        if (charSequence instanceof Spannable) {
            final int loadState = EmojiCompat.get().getLoadState();
            // 1: process the changed range now; 0 or 3: register the watcher instead
            switch (loadState) {
                case 0:
                case 3:
                    EmojiCompat.get().registerInitCallback(getEmojiWatcher());
                    break;
                case 1:
                    final Spannable spannable = (Spannable) charSequence;
                    EmojiCompat.get().process(spannable,
                            cursorPos,
                            end,
                            maxEmojiCount,
                            replaceStrategy);
                    break;
                // Other load states leave the text as it is.
                default:
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    public static class EditTextWatcher extends EmojiCompat.InitCallback implements Runnable {
        public final Reference<EditText> editTextRef;

        // Held weakly so that a posted runnable does not keep the EditText alive.
        public EditTextWatcher(final EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        /**
         * Posts a reprocess to the field's handler. It stops if the EditText has been collected or
         * has no handler because it is detached.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            final EditText editText = editTextRef.get();
            if (editText == null) {
                return;
            }

            final Handler handler = editText.getHandler();
            if (handler == null) {
                return;
            }

            handler.post(this);
        }

        @Override
        public void run() {
            // Passes state 1 so reprocess goes ahead. A collected EditText yields null, which
            // reprocess ignores.
            reprocess(editTextRef.get(), 1);
        }
    }
}
