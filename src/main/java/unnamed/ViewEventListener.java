package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Receives bound/unbound events for item views.
 */
public class ViewEventListener {

    /**
     * Receives the bounds of an item view which is bound to a data object.
     *
     * @param position position of the view in layout manager
     * @param itemView the view
     * @param itemId   item ID
     * @param gridRect size of view in grid system
     * @param pxRect   size of view in pixels
     */
    public void onViewBounds(int position, View itemView, long itemId, Rect gridRect, Rect pxRect) {
        // The base body always throws, so any listener that is sent bounds must override this
        // method; the bound and unbound callbacks default to doing nothing.
        throw null;
    }

    /**
     * Receives a bound event.
     */
    public void onViewBound(int position, View itemView, long itemId) {
    }

    /**
     * Receives events for item views which have been unbound from data.
     *
     * @param position position of the view in layout manager
     * @param itemView the view
     * @param itemId   item ID
     */
    public void onViewUnbound(int position, View itemView, long itemId) {
    }
}
