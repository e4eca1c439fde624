/*
 * Carries a View's side of nested scrolling, keeping one ancestor for touch scrolls (type 0) and
 * one for non-touch scrolls (type 1). startNestedScrollType walks up the view tree and stores the
 * first ancestor that accepts. The dispatch methods forward scroll and fling deltas to that stored
 * ancestor through ViewParentHelper, and stopNestedScrollType notifies it and clears it. Every
 * dispatch does nothing and returns false while nested scrolling is disabled or no ancestor is
 * stored for the type, so a start call must come before any dispatch.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingHelper {
    public final View view;
    public ViewParent touchParent;
    public ViewParent nonTouchParent;
    public boolean nestedScrollingEnabled;
    /**
     * Scratch pair used when a caller passes no consumed array; allocated once on first need and
     * reused by later dispatches.
     */
    public int[] tempOffset;

    public NestedScrollingHelper(View view) {
        this.view = view;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        ViewParent parent;
        // Flings always go to the touch (type 0) ancestor.
        if (!isNestedScrollingEnabled() || (parent = getParent(0)) == null) {
            return false;
        }
        return ViewParentHelper.onNestedFling(parent, this.view, velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        ViewParent parent;
        if (!isNestedScrollingEnabled() || (parent = getParent(0)) == null) {
            return false;
        }
        return ViewParentHelper.onNestedPreFling(parent, this.view, velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollType(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScrollType(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        ViewParent parent;
        if (!isNestedScrollingEnabled() || (parent = getParent(type)) == null) {
            return false;
        }
        // With no movement the ancestor is not called and any offset reads zero.
        if (dx == 0 && dy == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        int startX = 0;
        int startY = 0;
        // The view's window location is read before and after the ancestor runs, so offsetInWindow
        // ends as the shift the ancestor caused; a view at (10, 50) moved to (10, 30) yields (0,
        // -20).
        if (offsetInWindow != null) {
            this.view.getLocationInWindow(offsetInWindow);
            startX = offsetInWindow[0];
            startY = offsetInWindow[1];
        }
        if (consumed == null) {
            consumed = getTempOffset();
        }
        // Cleared before dispatch so the return value reflects only what this ancestor writes.
        consumed[0] = 0;
        consumed[1] = 0;
        ViewParentHelper.onNestedPreScroll(parent, this.view, dx, dy, consumed, type);
        if (offsetInWindow != null) {
            this.view.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] = offsetInWindow[0] - startX;
            offsetInWindow[1] = offsetInWindow[1] - startY;
        }
        // True when the ancestor consumed any distance on either axis.
        return (consumed[0] == 0 && consumed[1] == 0) ? false : true;
    }

    /**
     * Same as the typed dispatch but takes the caller's consumed array and drops the boolean
     * result.
     */
    public void dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScrollImpl(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScrollImpl(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, null);
    }

    public boolean dispatchNestedScrollType(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return dispatchNestedScrollImpl(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, null);
    }

    public final boolean dispatchNestedScrollImpl(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        ViewParent parent;
        if (!isNestedScrollingEnabled() || (parent = getParent(type)) == null) {
            return false;
        }
        if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        int startX = 0;
        int startY = 0;
        if (offsetInWindow != null) {
            this.view.getLocationInWindow(offsetInWindow);
            startX = offsetInWindow[0];
            startY = offsetInWindow[1];
        }
        // Only the scratch array is cleared here; a caller-supplied consumed array is passed on
        // with its current contents, unlike in the pre-scroll path.
        if (consumed == null) {
            consumed = getTempOffset();
            consumed[0] = 0;
            consumed[1] = 0;
        }
        ViewParentHelper.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (offsetInWindow != null) {
            this.view.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] = offsetInWindow[0] - startX;
            offsetInWindow[1] = offsetInWindow[1] - startY;
        }
        // Returns true whenever the ancestor was called, whatever it consumed.
        return true;
    }

    /**
     * Any type other than 0 or 1 maps to no ancestor, which makes every dispatch for it return
     * false.
     */
    public final ViewParent getParent(int type) {
        if (type != 0) {
            if (type != 1) {
                return null;
            }
            return this.nonTouchParent;
        }
        return this.touchParent;
    }

    public final int[] getTempOffset() {
        if (this.tempOffset == null) {
            this.tempOffset = new int[2];
        }
        return this.tempOffset;
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentType(0);
    }

    public boolean hasNestedScrollingParentType(int type) {
        return getParent(type) != null;
    }

    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingEnabled;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // If currently enabled, any running nested scroll is stopped first, even when enabled
        // stays true.
        if (this.nestedScrollingEnabled) {
            ViewHelper.stopNestedScroll(this.view);
        }
        this.nestedScrollingEnabled = enabled;
    }

    public final void setParent(int type, ViewParent viewParent) {
        if (type == 0) {
            this.touchParent = viewParent;
        } else if (type == 1) {
            this.nonTouchParent = viewParent;
        }
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollType(axes, 0);
    }

    /**
     * Returns true at once if an ancestor is already stored for the type, without asking again.
     */
    public boolean startNestedScrollType(int axes, int type) {
        if (hasNestedScrollingParentType(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent parent = this.view.getParent();
            View child = this.view;
            // child tracks the ancestor just below parent, so each ancestor is asked with its
            // direct child in the chain; non-View parents leave child unchanged.
            while (parent != null) {
                if (ViewParentHelper.onStartNestedScroll(parent, child, this.view, axes, type)) {
                    setParent(type, parent);
                    ViewParentHelper.onNestedScrollAccepted(parent, child, this.view, axes, type);
                    return true;
                }
                if (parent instanceof View) {
                    child = (View) parent;
                }
                parent = parent.getParent();
            }
            return false;
        }
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScrollType(0);
    }

    /**
     * Does nothing when no ancestor is stored, and does not check the enabled flag.
     */
    public void stopNestedScrollType(int type) {
        ViewParent parent = getParent(type);
        if (parent != null) {
            ViewParentHelper.onStopNestedScroll(parent, this.view, type);
            setParent(type, null);
        }
    }
}
