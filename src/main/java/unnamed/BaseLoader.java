package unnamed;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;

/**
 * Drag selection over a list: after a long press on an item, each item that the finger then
 * passes over takes the pressed item's new state (selected or not), and the list scrolls by
 * itself while the finger is near its start or end edge. The list does not scroll by touch
 * meanwhile; lifting the finger ends the drag and runs onFinished.
 */
public class BaseLoader<T> implements View.OnTouchListener {
    /** How far from an edge, in pixels, the list scrolls by itself; also the step of each scroll. */
    public static final int EDGE = 48;

    public final ViewGestureController controller;
    public final Class<T> itemType;
    public final SelectionTracker2<T> selection;
    public final SelectionTracker2.KeyMapper<T> keyMapper;
    public final Runnable onFinished;
    /** Keys of the items that the current drag has passed over. */
    public final HashSet<Long> visited = new HashSet<>();
    public boolean dragging;
    public boolean selecting;

    public BaseLoader(ViewGestureController controller, Class<T> itemType, SelectionTracker2<T> selection,
                      SelectionTracker2.KeyMapper<T> keyMapper) {
        this(controller, itemType, selection, keyMapper, null);
    }

    public BaseLoader(ViewGestureController controller, Class<T> itemType, SelectionTracker2<T> selection,
                      SelectionTracker2.KeyMapper<T> keyMapper, Runnable onFinished) {
        this.controller = controller;
        this.itemType = itemType;
        this.selection = selection;
        this.keyMapper = keyMapper;
        this.onFinished = onFinished;
    }

    /**
     * Starts a drag at the pressed item, whose state is already set; rawX and rawY are the touch's
     * screen coordinates.
     */
    public void startDragSelection(T item, float rawX, float rawY, boolean selected) {
        visited.clear();
        visited.add(keyMapper.apply(item));
        selecting = selected;
        dragging = true;
        controller.resume();
        controller.setTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!dragging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                Point point = controller.mapFromPoint(event.getRawX(), event.getRawY());
                scrollNearEdge(controller.isEnabled() ? point.x : point.y);
                // The layout is in content coordinates: the scroll, in item sizes, is added.
                T target = controller.resolveTarget(itemType, controller.offsetPoint(point, controller.getZoom()));
                if (target != null && visited.add(keyMapper.apply(target))) {
                    selection.setSelected(keyMapper.apply(target), target, selecting);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish();
                return true;
            default:
                return true;
        }
    }

    /** Scrolls one step back or on while position lies within EDGE of the visible start or end. */
    public final void scrollNearEdge(int position) {
        if (position < EDGE) {
            controller.setState(-EDGE);
        } else if (position > controller.getFlags() - EDGE) {
            controller.setState(EDGE);
        }
    }

    public final void finish() {
        dragging = false;
        visited.clear();
        controller.setTouchListener(null);
        controller.pause();
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
