package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Preconditions;

/**
 * Routes key listeners, input connections and enable state through a delegate. The constructor
 * always installs EnabledDelegate.
 */
public final class EditTextHelper {

    /**
     * Base methods never return normally; only subclasses are usable.
     */
    public static class HelperDelegate {

        public KeyListener wrapKeyListener(KeyListener keyListener) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public InputConnection wrapInputConnection(InputConnection ic, EditorInfo editorInfo) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }
    }

    /**
     * Delegate that wraps key listeners and input connections of the associated {@code EditText}.
     */
    public static class EnabledDelegate extends HelperDelegate {

        public final EditText editText;
        public final EmojiEditTextWatcher textWatcher;

        /**
         * @param editText                   the {@code EditText} that is associated with this delegate
         * @param initiallyEnableTextWatcher whether the text watcher is enabled at construction
         */
        public EnabledDelegate(EditText editText, boolean initiallyEnableTextWatcher) {
            this.editText = editText;
            // The watcher and editable factory are installed once, at construction. setEnabled
            // only toggles the watcher afterwards.
            this.textWatcher = new EmojiEditTextWatcher(editText, initiallyEnableTextWatcher);
            editText.addTextChangedListener(this.textWatcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            // An existing EmojiKeyListener is returned as is, so repeated calls never stack
            // wrappers. A null listener stays null, and NumberKeyListener is passed through
            // unwrapped.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else {
                if (keyListener == null) {
                    return null;
                } else if (keyListener instanceof NumberKeyListener) {
                    return keyListener;
                } else {
                    return new EmojiKeyListener(keyListener);
                }
            }
        }

        @Override
        public boolean isEnabled() {
            return textWatcher.isEnabled();
        }

        @Override
        public InputConnection wrapInputConnection(InputConnection ic, EditorInfo editorInfo) {
            // Prevents double wrapping. A null ic never arrives here because the helper filters it
            // first.
            if (ic instanceof EmojiInputConnection) {
                return ic;
            }
            return new EmojiInputConnection(this.editText, ic, editorInfo);
        }

        @Override
        public void setEnabled(boolean enabled) {
            textWatcher.setEnabled(enabled);
        }
    }

    public final HelperDelegate delegate;

    public int maxLength = Integer.MAX_VALUE;
    public int minLength = 0;

    /**
     * Constructs a new {@code EditTextHelper}.
     *
     * @param editText                   the {@code EditText} that is associated with this helper instance
     * @param initiallyEnableTextWatcher whether to process text or not, at construction time
     */
    public EditTextHelper(EditText editText, boolean initiallyEnableTextWatcher) {
        // A null editText fails here, before any listener or factory is attached.
        Preconditions.checkNotNull(editText, "editText cannot be null");
        delegate = new EnabledDelegate(editText, initiallyEnableTextWatcher);
    }

    /**
     * Wraps the given {@link android.text.method.KeyListener KeyListener} with the {@code KeyListener}
     * of the delegate.
     *
     * @param keyListener the {@code KeyListener} to be wrapped
     * @return the wrapped {@code KeyListener}
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return delegate.wrapKeyListener(keyListener);
    }

    /**
     * Proxy of {@link EmojiEditTextWatcher#isEnabled()}.
     *
     * @see EmojiEditTextWatcher#isEnabled()
     */
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    /**
     * Wraps the given {@link InputConnection InputConnection} with the {@code InputConnection}
     * of the delegate.
     *
     * @param inputConnection the {@code InputConnection} to be wrapped
     * @param outAttrs        the {@code EditorInfo} associated with the {@code InputConnection}
     * @return the wrapped {@code InputConnection}, or {@code null} if {@code inputConnection} is {@code null}
     */
    public InputConnection wrapInputConnection(InputConnection inputConnection,
            EditorInfo outAttrs) {
        // A null connection returns null without calling the delegate.
        return inputConnection == null ? null : delegate.wrapInputConnection(
                inputConnection, outAttrs);
    }

    /**
     * Proxy of {@link EmojiEditTextWatcher#setEnabled(boolean)}.
     *
     * @see EmojiEditTextWatcher#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }


}
