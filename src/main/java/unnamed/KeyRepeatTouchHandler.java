/*
 * Turns a touch press into a repeating key: the press sends one event with repeat count 0, a
 * main-thread timer then sends repeats, and disposing the returned Disposable ends the press with
 * a final event.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.TimeUnit;

public final class KeyRepeatTouchHandler extends KeyTouchListener {
  public KeyRepeatTouchHandler(Consumer2<KeyEvent> onKeyTouch, int keyCode) {
    super(onKeyTouch, keyCode);
  }

  @Override
  public Disposable onTouchDown(View view) {
    long downTime = currentTime();
    view.setPressed(true);
    view.getParent().requestDisallowInterceptTouchEvent(true);
    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    sendKeyEvent(downTime, downTime, 0, 0);
    // The first tick comes after the system key-repeat timeout and later ticks every repeat delay;
    // doFinally runs when the subscription is disposed, clearing the pressed state and sending the
    // closing event with the original down time.
    return Observable.interval(ViewConfiguration.getKeyRepeatTimeout(), ViewConfiguration.getKeyRepeatDelay(), TimeUnit.MILLISECONDS, MainThreadScheduler.get())
        .doFinally(() -> onRepeatEnd(view, downTime))
        .subscribe(repeat -> onRepeatTick(downTime, repeat));
  }

  public final void onRepeatTick(long downTime, Long repeat) throws Exception {
    // interval counts from 0, so the repeats are numbered 1, 2, 3 after the initial event's 0.
    sendKeyEvent(downTime, currentTime(), 0, repeat.intValue() + 1);
  }

  public final void onRepeatEnd(View view, long downTime) throws Exception {
    view.setPressed(false);
    sendKeyEvent(downTime, currentTime(), 1, 0);
  }
}
