package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touches on a view into a drag: once the finger moves past the touch slop the callback
 * may accept the drag, then hears each move and the release with its velocity.
 */
public class DragListener implements View.OnTouchListener {
    public interface DragCallback {
        /**
         * Called once the finger has moved past the touch slop, with the distance moved since
         * the touch went down; returns whether to drag.
         */
        boolean onDragStart(float dx, float dy);

        /**
         * Called for each move of an accepted drag, with the distance since the last move.
         */
        void onDrag(float dx, float dy);

        /**
         * Called when an accepted drag ends, with whether the gesture was cancelled and the
         * finger's velocity in pixels per second.
         */
        void onDragEnd(boolean cancelled, float velocityX, float velocityY);
    }

    public final DragCallback callback;
    public boolean enabled = true;
    public boolean dragging;
    public boolean refused;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public VelocityTracker velocityTracker;

    public DragListener(DragCallback callback) {
        this.callback = callback;
    }

    public DragListener setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                refused = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // A scrolling parent would take the move that passes the slop before the callback
                // hears it; it gets the gesture back if the callback refuses the drag.
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A clickable view takes the touch itself, so its clicks still work; the moves
                // reach this listener all the same.
                return !view.isClickable() && !view.isLongClickable();
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                float x = event.getRawX();
                float y = event.getRawY();
                if (!dragging && !refused) {
                    float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    float dx = x - downX;
                    float dy = y - downY;
                    if (dx * dx + dy * dy > slop * slop) {
                        dragging = callback.onDragStart(dx, dy);
                        refused = !dragging;
                        if (refused && view.getParent() != null) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (dragging) {
                            // The view took the touch as a press; a drag is no press.
                            view.setPressed(false);
                        }
                        lastX = x;
                        lastY = y;
                    }
                } else if (dragging) {
                    callback.onDrag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                if (dragging) {
                    float vx = 0;
                    float vy = 0;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        vx = velocityTracker.getXVelocity();
                        vy = velocityTracker.getYVelocity();
                    }
                    dragging = false;
                    callback.onDragEnd(event.getActionMasked() == MotionEvent.ACTION_CANCEL, vx, vy);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return wasDragging;
            default:
                return dragging;
        }
    }
}
