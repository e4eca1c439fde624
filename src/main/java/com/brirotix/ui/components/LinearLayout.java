/*
 * Extends the platform linear layout with an interactive switch: while it is off, key and touch
 * dispatch return false without reaching children, and descendants cannot take focus.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import unnamed.ViewFinder;

public class LinearLayout
        extends android.widget.LinearLayout {

    /**
     * Writing this field directly skips the focusability change that setInteractive makes.
     */
    public boolean interactive = true;

    public LinearLayout(Context context) {
        super(context);
        initDefaults();
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults()
    {
        // Lets children draw into the padding area.
        setClipToPadding(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return interactive && super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return interactive && super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing when the value is unchanged; when turning interaction off, focus is released
     * before the flag flips.
     */
    public void setInteractive(boolean interactive) {
        if (this.interactive != interactive) {
            if (!interactive) {
                ViewFinder.releaseFocus(this);
            }
            this.interactive = interactive;
            setDescendantFocusability(interactive ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
        }
    }
}
