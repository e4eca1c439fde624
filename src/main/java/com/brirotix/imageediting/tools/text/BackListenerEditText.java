package com.brirotix.imageediting.tools.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BackListenerEditText extends AppCompatEditText {
    public interface BackListener {
        void onBackPressed();
    }

    public BackListener backListener;

    public BackListenerEditText(Context context) {
        super(context);
    }

    public BackListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackListenerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every back key event, down and up alike, is consumed here even with no listener, so the IME
     * never sees back; the listener runs once per press, on key up.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //-- Back key events are caught here, before the IME handles them
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backListener != null && event.getAction() == KeyEvent.ACTION_UP) {
                backListener.onBackPressed();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }
}
