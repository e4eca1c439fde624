/*
 * Wraps another KeyListener so that each key-down event goes to EmojiCompat first. The wrapped
 * listener sees the event only when EmojiCompat does not handle it. The input type, key-up,
 * other-key and meta-state calls pass straight through to the wrapped listener. The second
 * constructor lets a caller supply its own EmojiKeyDelegate in place of the default one.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final EmojiKeyDelegate emojiHandler;

    public EmojiKeyListener(KeyListener delegate) {
        this(delegate, new EmojiKeyDelegate());
    }

    public EmojiKeyListener(KeyListener delegate, EmojiKeyDelegate emojiHandler) {
        this.delegate = delegate;
        this.emojiHandler = emojiHandler;
    }

    @Override public int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // Short-circuit order matters: when the emoji handler returns true the delegate is never
        // called, so a key is not handled twice, and otherwise the delegate's answer is returned.
        return this.emojiHandler.handleKeyDown(editable, keyCode, keyEvent)
                || this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(@NonNull View view, @NonNull Editable editable, int keyCode,
                           @NonNull KeyEvent event) {
        return this.delegate.onKeyUp(view, editable, keyCode, event);
    }

    @Override
    public boolean onKeyOther(@NonNull View view, @NonNull Editable editable,
                              @NonNull KeyEvent event) {
        return this.delegate.onKeyOther(view, editable, event);
    }

    @Override public void clearMetaKeyState(@NonNull View view, @NonNull Editable editable,
                                            int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    public static class EmojiKeyDelegate {
        public EmojiKeyDelegate() { }

        /**
         * Returns true only when EmojiCompat handled the key against the editable text.
         */
        public boolean handleKeyDown(Editable editable, int keyCode, KeyEvent event) {
            return EmojiCompat.handleOnKeyDown(editable, keyCode, event);
        }
    }
}
