package com.brirotix.midrive.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The layer over a MiDrive screen that runs one drag at a time. It remembers where the last touch
 * went down; a drag that the screen starts then gets every move of that touch in this layer's
 * coordinates, is started once the finger travels past the touch slop, and ends on release or
 * cancel.
 */
public class DragController extends FrameLayout {

    /** One drag, from its start to its drop or cancel. */
    public interface DragListener {
        void moveTo(float x, float y);

        void onCancel();

        void startDrag();

        void endDrag();
    }

    public final int touchSlop;
    public float downX;
    public float downY;
    public DragListener listener;
    public boolean started;

    public DragController(Context context) {
        this(context, null);
    }

    public DragController(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    /** Hands the current touch to the listener; a drag that is running is cancelled first. */
    public void startDrag(DragListener dragListener) {
        if (listener != null) {
            listener.onCancel();
        }
        listener = dragListener;
        started = false;
    }

    /**
     * Hands the current touch to the listener as startDrag does, but starts it at once, with no
     * touch slop: a preview follows the finger from the first move.
     */
    public void startPreview(DragListener previewListener) {
        startDrag(previewListener);
        started = true;
        previewListener.startDrag();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return listener != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DragListener current = listener;
        if (current == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!started && Math.hypot(x - downX, y - downY) > touchSlop) {
                    started = true;
                    current.startDrag();
                }
                current.moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                listener = null;
                current.endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                listener = null;
                current.onCancel();
                break;
            default:
                break;
        }
        return true;
    }
}
