package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;

/**
 * A key without repeat: the down event goes out on touch, the up event when the touch ends.
 */
public final class KeyPressListener extends KeyTouchListener {

    public KeyPressListener(Consumer2<KeyEvent> onKeyTouch, int keyCode) {
        super(onKeyTouch, keyCode);
    }

    @Override
    public Disposable onTouchDown(final View view) {
        final long downTime = currentTime();
        view.setPressed(true);
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        sendKeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, 0);
        return new Disposable() {
            private boolean disposed;

            @Override
            public boolean isDisposed() {
                return disposed;
            }

            @Override
            public void dispose() {
                if (!disposed) {
                    disposed = true;
                    view.setPressed(false);
                    sendKeyEvent(downTime, currentTime(), KeyEvent.ACTION_UP, 0);
                }
            }
        };
    }
}
