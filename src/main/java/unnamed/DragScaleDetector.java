package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Reads pans, pinches and flings from a touch stream and reports them to a PathCommands: moveTo
 * with the pan since the last event, conicTo with a scale factor and its focus, and quadTo with
 * the last position and the velocity of a fling.
 */
public class DragScaleDetector {
    public final PathCommands callback;
    public final ScaleGestureDetector scaleDetector;
    public final float touchSlop;
    public final float minimumVelocity;
    public VelocityTracker velocityTracker;
    public boolean dragging;
    public float lastX;
    public float lastY;
    public int activePointerId = -1;

    public DragScaleDetector(Context context, PathCommands callback) {
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                DragScaleDetector.this.callback.conicTo(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

    public float activeX(MotionEvent event) {
        int index = event.findPointerIndex(activePointerId);
        return event.getX(index < 0 ? 0 : index);
    }

    public float activeY(MotionEvent event) {
        int index = event.findPointerIndex(activePointerId);
        return event.getY(index < 0 ? 0 : index);
    }

    /**
     * Returns true: the detector takes every event that it is given.
     */
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastX = activeX(event);
                lastY = activeY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = activeX(event);
                float y = activeY(event);
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    callback.moveTo(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the active finger lifts, another one takes over from where it is.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastX = activeX(event);
                    lastY = activeY(event);
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        callback.quadTo(lastX, lastY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
