/*
 * Moves a view so it stays under the finger while a DragHandle drags it. startDrag records where
 * inside the view it was grabbed and starts an endless ValueAnimator that acts as a per-frame
 * tick. Each tick calls updatePosition, which shifts the view or its ListItemHolder offsets by the
 * gap between the wanted and actual screen position, then reports the new top-left to the
 * listener. drop stops the tick and reports the end.
 */
package com.brirotix.ui.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.DragHandleListener;
import unnamed.ListItemHolder;

public class DragTarget extends android.widget.FrameLayout {

    public final int[] screenLocation = new int[2];
    public boolean dragging = false;
    public int touchRawX;
    public int touchRawY;
    public int grabOffsetX;
    public int grabOffsetY;
    public boolean horizontalEnabled = false;
    public boolean verticalEnabled = false;
    public ValueAnimator animator = null;
    public ListItemHolder listItemParams;
    public DragHandle handle = null;
    public DragHandleListener dragListener = null;
    public final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator a) {
            updatePosition();
            if (dragging && dragListener != null) {
                dragListener.onDragMove(handle, touchRawX-grabOffsetX, touchRawY-grabOffsetY);
            }
        }
    };

    public DragTarget(Context context) {
        super(context);
    }

    public DragTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void drop() {
        if (dragging) {
            dragging = false;
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (dragListener != null)
                dragListener.onDragEnd(handle);
        }
    }

    public void startDrag() {
        if (!dragging) {
            dragging = true;
            getLocationOnScreen(screenLocation);
            // The grab offset keeps the touched point fixed: a touch at screen x=150 on a view
            // whose left edge is at 120 gives 30, so the left edge is later placed at touch x
            // minus 30.
            grabOffsetX = touchRawX - screenLocation[0];
            grabOffsetY = touchRawY - screenLocation[1];
            // The animator's value is unused; repeating forever makes it call updateListener once
            // per frame until drop cancels it.
            animator = ValueAnimator.ofInt(0);
            animator.addUpdateListener(updateListener);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            if (dragListener != null) {
                dragListener.onDragStart(handle);
                dragListener.onDragMove(handle, touchRawX-grabOffsetX, touchRawY-grabOffsetY);
            }
        }
    }

    public void updatePosition() {
        if (!dragging)
            return;
        getLocationOnScreen(screenLocation);
        if (horizontalEnabled) {
            // Example: touch x 200, grab offset 30 and left edge at 150 give a delta of 20, so the
            // translation grows by 20; the int casts drop any fractional part.
            final int delta = touchRawX - grabOffsetX - screenLocation[0];
            if (delta != 0) {
                if (listItemParams != null) {
                    listItemParams.setOffsetX((int)listItemParams.getOffsetX()+delta);
                } else {
                    setTranslationX((int)getTranslationX()+delta);
                }
            }
        }
        if (verticalEnabled) {
            final int delta = touchRawY - grabOffsetY - screenLocation[1];
            if (delta != 0) {
                if (listItemParams != null) {
                    listItemParams.setOffsetY((int)listItemParams.getOffsetY()+delta);
                } else {
                    setTranslationY((int)getTranslationY()+delta);
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass can put the view back at its laid-out place, so the drag offset is
        // reapplied right after.
        updatePosition();
    }

    public void setListItemLayoutParams(ListItemHolder params) {
        listItemParams = params;
    }

}
