/*
 * A frame that can be made non-interactive, which stops key and touch dispatch and blocks
 * descendant focus. It can also hand touch interception and handling to an optional TouchScroller.
 * Every intercepted or handled touch is also reported to ContentFrame as inside or outside this
 * view.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import unnamed.TouchScroller;
import unnamed.ViewFinder;

public class FrameLayout extends android.widget.FrameLayout
{
    public TouchScroller scroller = null;
    public boolean interactive = true;

    public FrameLayout(Context context) {
        super(context);
        configure();
    }

    public FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    private void configure()
    {
        // Lets children draw into the padding area.
        setClipToPadding(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Here and in dispatchTouchEvent, a non-interactive frame dispatches nothing and reports
        // the event as unhandled.
        return interactive && super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return interactive && super.dispatchTouchEvent(event);
    }

    public TouchScroller getScroller()
    {
        return scroller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // A scroller replaces the default interception. When it claims the gesture, the event is
        // reported as an outside touch; otherwise it is reported as inside.
        boolean intercepted = scroller != null ? scroller.onTouchIntercept(ev) : super.onInterceptTouchEvent(ev);
        if (intercepted) {
            ContentFrame.dispatchOutsideTouch(this, ev);
        } else {
            ContentFrame.markTouchInside(this, ev);
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        ContentFrame.markTouchInside(this, event);
        if (scroller != null)
            return scroller.handleTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        // A child claiming the gesture cancels any scroll the scroller has begun, before the
        // request propagates upward.
        if (scroller != null && disallowIntercept)
            scroller.cancelTouch();
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setInteractive(boolean b)
    {
        if (interactive == b)
            return;
        // Focus is released before the flag changes and cleared after descendant focus is blocked,
        // so no descendant keeps or regains focus.
        if (!b)
            ViewFinder.releaseFocus(this);
        interactive = b;
        setDescendantFocusability(b ? FOCUS_BEFORE_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
        if (!b)
            clearFocus();
    }

    public void setScroller(TouchScroller scroller)
    {
        this.scroller = scroller;
    }
}
