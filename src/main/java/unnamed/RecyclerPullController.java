/*
 * Adapts a RecyclerView laid out by a StaticLayoutManager to ViewGestureController. Touch points
 * are turned into content coordinates by removing the view's padding, and for screen points also
 * its on-screen position. Scroll position is read back from the layout manager as a fraction of
 * its range. resolveTarget maps a point to a cell position and then to the matching entry of
 * dataProvider's list. The horizontal flag picks the axis for offsets, scrolling and size, and
 * pause/resume switch the pull-to-refresh view on and off.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.ui.components.PullToRefreshView;
import com.brirotix.util.staticlayout.StaticLayoutManager;

import java.util.List;

public class RecyclerPullController extends ViewGestureController {

    public final RecyclerView recyclerView;
    public final StaticLayoutManager layoutManager;
    public final PullToRefreshView pullToRefresh;
    public final ValueProvider<List<Object>> dataProvider;
    public final boolean horizontal;
    public View.OnTouchListener touchListener;

    /**
     * Returning true from onInterceptTouchEvent makes RecyclerView pass the rest of that gesture
     * to this listener's onTouchEvent instead of scrolling. Here that happens whenever
     * touchListener consumes the event.
     */
    public RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            return touchListener != null && touchListener.onTouch(recyclerView, e);
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    public RecyclerPullController(RecyclerView recyclerView, StaticLayoutManager layoutManager, PullToRefreshView pullToRefresh, ValueProvider<List<Object>> dataProvider, boolean horizontal) {
        super(recyclerView);

        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.pullToRefresh = pullToRefresh;
        this.dataProvider = dataProvider;
        this.horizontal = horizontal;
    }

    @Override
    public boolean isEnabled() {
        return horizontal;
    }

    @Override
    public Point mapToPoint(float x, float y) {
        return new Point(
                (int) x - recyclerView.getPaddingLeft(),
                (int) y - recyclerView.getPaddingTop());
    }

    @Override
    public Point mapFromPoint(float x, float y) {
        int[] origin = new int[2];
        recyclerView.getLocationOnScreen(origin);

        int px = (int) ((x) - origin[0] - recyclerView.getPaddingLeft());
        int py = (int) ((y) - origin[1] - recyclerView.getPaddingTop());
        return new Point(px, py);
    }

    @Override
    public Point offsetPoint(Point point, float scale) {
        if (horizontal) {
            return new Point((int) (point.x + layoutManager.getScrollRange() * scale), point.y);
        } else {
            return new Point(point.x, (int) (point.y + layoutManager.getScrollRange() * scale));
        }
    }

    @Override
    public float getZoom() {
        return horizontal ?
                (float) layoutManager.getScrollOffsetX() / layoutManager.getScrollRange() :
                (float) layoutManager.getScrollOffsetY() / layoutManager.getScrollRange();
    }

    @Override
    public Context getContext() {
        return recyclerView.getContext();
    }

    @Override
    public <D> D resolveTarget(Class<D> type, Point point) {
        Integer position = layoutManager.findCellAt(point);
        if (position != null) {
            Object target = dataProvider.get().get(position);
            if (target != null && type.isAssignableFrom(target.getClass())) {
                return (D) target;
            }
        }
        return null;
    }

    @Override
    public int getFlags() {
        if (horizontal) {
            return recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        } else {
            return recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
        }
    }

    @Override
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        if (touchListener != null) {
            recyclerView.addOnItemTouchListener(itemTouchListener);
        } else {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
    }

    @Override
    public void setState(int distance) {
        if (horizontal) {
            recyclerView.scrollBy(distance, 0);
        } else {
            recyclerView.scrollBy(0, distance);
        }
    }

    @Override
    public void pause() {
        pullToRefresh.setEnabled(true);
    }

    @Override
    public void resume() {
        pullToRefresh.setEnabled(false);
    }

}
