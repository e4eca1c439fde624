package unnamed;

import android.view.View;
import android.view.ViewParent;
import androidx.core.view.ViewParentCompat;

/**
 * Nested scrolling calls to a view's parent that work on every version, handed on to androidx
 * ViewParentCompat.
 */
public final class ViewParentHelper {
    private ViewParentHelper() {
    }

    public static boolean onStartNestedScroll(ViewParent parent, View child, View target, int axes, int type) {
        return ViewParentCompat.onStartNestedScroll(parent, child, target, axes, type);
    }

    public static void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes, int type) {
        ViewParentCompat.onNestedScrollAccepted(parent, child, target, axes, type);
    }

    public static void onStopNestedScroll(ViewParent parent, View target, int type) {
        ViewParentCompat.onStopNestedScroll(parent, target, type);
    }

    public static void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
                                      int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        ViewParentCompat.onNestedScroll(parent, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    public static void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
        ViewParentCompat.onNestedPreScroll(parent, target, dx, dy, consumed, type);
    }

    public static boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        return ViewParentCompat.onNestedFling(parent, target, velocityX, velocityY, consumed);
    }

    public static boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        return ViewParentCompat.onNestedPreFling(parent, target, velocityX, velocityY);
    }
}
