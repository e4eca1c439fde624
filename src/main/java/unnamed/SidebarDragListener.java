/*
 * Opens and closes a sidebar with horizontal drags, and closes it when a touch lands outside its
 * content. The parent TouchScroller reports drag offsets and touch-downs. This class asks the
 * activity to open or exit navigation mode and then starts a scroll, or lets a scrollable child
 * keep the gesture. Vertical movement is bounded to zero, and fling frames stop at once.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brirotix.ui.sidebar.SidebarActivity;

public class SidebarDragListener extends TouchScroller {

    public final SidebarActivity activity;
    public final View anchorView;
    public final ViewGroup contentContainer;
    /**
     * 250dp; a touch past this x inside the content counts as outside the sidebar.
     */
    public final int edgeWidth;
    /**
     * 20dp; a drag opens the sidebar only if it began within this distance of the left edge.
     */
    public final int edgeSlop;

    public SidebarDragListener(SidebarActivity activity, View anchorView, ViewGroup drawerContent) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        this.contentContainer = drawerContent;
        Resources r = anchorView.getResources();
        this.edgeWidth = Utilities.dpToPx(r, 250.0f);
        this.edgeSlop = Utilities.dpToPx(r, 20.0f);
        // x is unbounded and y is fixed at 0, so only horizontal movement happens.
        setBounds(Integer.MIN_VALUE, 0, Integer.MAX_VALUE, 0);
    }

    @Override
    public void onSettled() {
    }

    @Override
    public void onPositionChanged(int x, int y, boolean isAnimation) {
    }

    @Override
    public void onScrollOffset(float dx, float dy) {
        // Opening needs a rightward drag over three touch slops that began near the left edge;
        // lastX - dx is the start point. With slop 8, lastX 30 and dx 25: 25 > 24 and 30 - 25 = 5
        // < edgeSlop, so it qualifies.
        if (!this.activity.isNavigationMode() && dx > ((float) getTouchSlop()) * 3.0f && getLastX() - dx < ((float) this.edgeSlop)) {
            // A child that can still scroll in that direction keeps the gesture.
            if (ViewFinder.canScrollChild(this.anchorView, false, 1, (int) getLastX(), (int) getLastY())) {
                consumeTouch();
                return;
            } else if (this.activity.openNavigation()) {
                startScroll();
                return;
            } else {
                return;
            }
        }
        boolean navigationMode = this.activity.isNavigationMode();
        // Closing needs a leftward drag past three touch slops while the sidebar is open.
        if (navigationMode && dx < ((float) getTouchSlop()) * -3.0f) {
            if (ViewFinder.canScrollChild(this.anchorView, false, -1, (int) getLastX(), (int) getLastY())) {
                consumeTouch();
            } else if (this.activity.exitNavigationMode()) {
                startScroll();
            }
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        if (this.activity.isNavigationMode() && this.contentContainer.getVisibility() == View.VISIBLE) {
            // Converts the touch point to coordinates relative to the content container.
            float x = event.getX() - this.contentContainer.getLeft();
            float y = event.getY() - ((float) this.contentContainer.getTop());
            // A touch outside the sidebar content closes the sidebar.
            if (!(this.contentContainer.getPaddingLeft() < x) || !(x < this.edgeWidth)
                    || !(this.contentContainer.getPaddingTop() < y)
                    || !(y < this.contentContainer.getHeight() - this.contentContainer.getPaddingBottom())
                    || Utilities.findChildAt(this.contentContainer, x, y) == null) {
                // The touch counts as outside if it is left of the left padding, at or past
                // edgeWidth, above the top padding, below the bottom padding, or over no child.
                this.activity.exitNavigationMode();
                startScroll();
            }
        }
    }

    @Override
    public void onFlingFrame(float velocity, float position, float dx, float dy) {
        // Flings are not animated; every frame stops all movement.
        stopAll();
    }

    @Override
    public void onFlingEnd() {
        ViewParent vgp;
        if (this.anchorView != null) {
            vgp = this.anchorView.getParent();
        } else {
            vgp = null;
        }
        if (vgp != null) {
            // Once a fling ends, asks the anchor's parent to stop intercepting touch events.
            vgp.requestDisallowInterceptTouchEvent(true);
        }
    }
}
