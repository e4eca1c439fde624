/*
 * Turns touches on a handle view into drags of a separate DragTarget. While a target is set, the
 * handle intercepts every touch from its children. A down event arms the drag and records the
 * start point, a move past the touch slop on an enabled axis calls startDrag on the target, and up
 * or cancel calls drop. Each move also copies the raw touch point into the target, which follows
 * it.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brirotix.ui.listview.ListView;

import unnamed.DragHandleListener;

public class DragHandle extends android.widget.FrameLayout {

    public DragTarget target = null;
    /**
     * True only between a down event and the move that starts the drag; resetting it stops
     * startDrag from being called again on later moves.
     */
    public boolean dragging = false;
    public float downRawX;
    public float downRawY;
    public DragHandleListener dragListener = null;

    public DragHandle(Context context) {
        super(context);
    }

    public DragHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragHandle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragListener(DragHandleListener dragListener) {
        this.dragListener = dragListener;
        if(target != null)
            target.dragListener = dragListener;
    }

    public void setTarget(DragTarget target, boolean horizontal, boolean vertical) {
        // A target may only be changed while it is not dragging, and the new target receives the
        // current listener and the axis flags.
        if (this.target != null && this.target.dragging)
            throw new IllegalStateException("can't change target while dragging is in progress");
        if (target == null)
            throw new NullPointerException("target is null");
        this.target = target;
        this.target.handle = this;
        this.target.dragListener = dragListener;
        target.horizontalEnabled = horizontal;
        target.verticalEnabled = vertical;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.target != null;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (target == null)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ListView.requestParentNoIntercept(this);
                target.touchRawX = (int)ev.getRawX();
                target.touchRawY = (int)ev.getRawY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                dragging = true;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                target.touchRawX = (int)ev.getRawX();
                target.touchRawY = (int)ev.getRawY();
                if (dragging) {
                    final float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Example: with a slop of 8 px and only horizontal enabled, moving from x=100
                    // to x=109 starts the drag, while vertical motion alone never does.
                    boolean h = target.horizontalEnabled && Math.abs(downRawX-ev.getRawX()) > touchSlop;
                    boolean v = target.verticalEnabled && Math.abs(downRawY-ev.getRawY()) > touchSlop;
                    if (h || v) {
                        dragging = false;
                        target.startDrag();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                target.drop();
                return true;
            }
        }
        return false;
    }


    public void drop() {
        target.drop();
    }

    public DragTarget getTarget() {
        return target;
    }
}
