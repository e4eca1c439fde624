package unnamed;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a keypad key into key events for keyCode. A touch down starts the key through
 * onTouchDown; lifting or cancelling the touch disposes what it returned, which ends the key.
 */
public abstract class KeyTouchListener implements View.OnTouchListener {

    public final Consumer2<KeyEvent> onKeyTouch;
    public final int keyCode;
    public Disposable pressed;

    public KeyTouchListener(Consumer2<KeyEvent> onKeyTouch, int keyCode) {
        this.onKeyTouch = onKeyTouch;
        this.keyCode = keyCode;
    }

    public abstract Disposable onTouchDown(View view);

    public final long currentTime() {
        return SystemClock.uptimeMillis();
    }

    /**
     * @param action KeyEvent.ACTION_DOWN (0), with a repeat count for repeats, or ACTION_UP (1)
     */
    public final void sendKeyEvent(long downTime, long eventTime, int action, int repeat) {
        onKeyTouch.accept(new KeyEvent(downTime, eventTime, action, keyCode, repeat));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                release();
                pressed = onTouchDown(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (pressed != null) {
            pressed.dispose();
            pressed = null;
        }
    }
}
