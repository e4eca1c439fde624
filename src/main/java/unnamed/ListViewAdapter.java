/*
 * Adapts a ListView to ViewGestureController. It converts touch coordinates into content
 * coordinates, finds items under a point, reports scroll extent and position, scrolls on request
 * and forwards intercepted touches to a listener. Several results depend on whether the list
 * scrolls horizontally.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.brirotix.ui.listview.ListView;

public class ListViewAdapter extends ViewGestureController {
    public final ListView listView;

    @Override
    public Point offsetPoint(Point itemPos, float percentOffset) {
        // Moves the point along the scroll axis by a fraction of one item: with item size 300, 0.5
        // shifts it by 150.
        if (listView.isHorizontalScroll())
              return new Point((int)(itemPos.x + listView.getLayout().getItemSize() * percentOffset), itemPos.y);

        return new Point(itemPos.x, (int)(itemPos.y + listView.getLayout().getItemSize() * percentOffset));
    }

    @Override
    public Context getContext() {
        return listView.getContext();
    }

    @Override
    public <D> D resolveTarget(Class<D> cls, Point point) {
        return listView.getItemAt(cls, point);
    }

    @Override
    public Point mapToPoint(float x, float y) {
        // Takes view-local coordinates, so only the padding is removed.
        return new Point((int) x - listView.getPaddingLeft(), (int) y - listView.getPaddingTop());
    }

    @Override
    public Point mapFromPoint(float eventX, float eventY) {
        int[] location2 = new int[2];
        listView.getLocationOnScreen(location2);
        // Takes screen coordinates: a view at screen x 100 with left padding 10 maps event x 150
        // to 40.
        return new Point((int) (eventX - location2[0] - listView.getPaddingLeft()), (int) (eventY - location2[1] - listView.getPaddingTop()));
    }

    @Override
    public float getZoom() {
        float lx = listView.getScrollPosition();
        float ly = listView.getLayout().getItemSize();
        // Gives the scroll position in items, e.g. 900 / 300 = 3.0. An item size of 0 gives
        // infinity or NaN under float division.
        return lx / ly;
    }

    @Override
    public int getFlags() {
        // Visible length along the scroll axis, minus the padding at both ends.
        return listView.isHorizontalScroll()
                ? listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight()
                : listView.getOnScreenHeight() - listView.getPaddingTop() - listView.getPaddingBottom();
    }

    @Override
    public boolean isEnabled() {
        return listView.isHorizontalScroll();
    }

    @Override
    public void pause() {
        listView.setScrollEnabled(true);
    }

    @Override
    public void resume() {
        listView.setScrollEnabled(false);
    }

    @Override
    public void setState(int value) {
        listView.scrollRelativeTo(value, false, true);
    }

    @Override
    public void setTouchListener(View.OnTouchListener listener) {
        if (listener != null) {
            // The listener receives the ListView itself as the touched view; passing null removes
            // interception.
            listView.setOnInterceptTouchEventListener(event -> dispatchTouch(listener, event));
        } else {
            listView.setOnInterceptTouchEventListener(null);
        }
    }

    public final void dispatchTouch(View.OnTouchListener listener, MotionEvent event) {
        listener.onTouch(listView, event);
    }

    public ListViewAdapter(ListView listView) {
        super(listView);
        this.listView = listView;

    }
}
