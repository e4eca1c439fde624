/*
 * Extends TouchScroller but acts only on down events and fling frames; the offset, position,
 * fling-end and settle callbacks do nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brirotix.ui.sidebar.SidebarActivity;

/**
 * Leaves navigation mode of the sidebar when a touch lands outside the panel view
 */
public class SidebarOutsideTouchHandler extends TouchScroller {

    public final SidebarActivity sidebar;
    public final View anchorView;
    public final View panelView;

    public SidebarOutsideTouchHandler(SidebarActivity sidebar, View anchorView, View panelView) {
        super(sidebar);
        this.sidebar = sidebar;
        this.anchorView = anchorView;
        this.panelView = panelView;

        setBounds(Integer.MIN_VALUE, 0, Integer.MAX_VALUE, 0);
    }

    @Override
    public void onScrollOffset(float dx, float dy) {
    }

    @Override
    public void onPositionChanged(int position, int previousPosition, boolean fromUser) {
    }

    @Override
    public void onFlingFrame(float velocityX, float velocityY, float dx, float dy) {
        // Any fling is stopped on its first frame, so it never moves anything.
        stopAll();
    }

    @Override
    public void onFlingEnd() {
    }

    @Override
    public void onSettled() {
    }

    @Override
    public void onDown(MotionEvent e) {
        if (sidebar.isNavigationMode()) {
            final float x = e.getX();
            // The bounds test is inclusive on all four edges and compares the event's coordinates
            // directly with the panel's position in its parent, so both must be in one coordinate
            // space.
            if (panelView.getLeft() <= x && x <= panelView.getRight()) {
                final float y = e.getY();
                if (panelView.getTop() <= y && y <= panelView.getBottom()) {
                    return;
                }
            }
            // A touch outside the panel leaves navigation mode and then starts a scroll; outside
            // navigation mode, down events are ignored.
            sidebar.exitNavigationMode();
            startScroll();
        }
    }
}
