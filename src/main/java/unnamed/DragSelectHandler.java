/*
 * Lets the user drag a handle view up and down over a list to choose a page and the media items
 * below the handle. Each drag step or scroll recomputes the page anchor and the selected ids and
 * pushes them into the grid adapter; the host clears its data whenever that changes the selection.
 * Dragging near the list edges scrolls the list through an auto-scroller. createSelection turns
 * the current result into a request, and dispose detaches every listener and clears the selection.
 */
package unnamed;

import android.view.View;

import com.brirotix.ui.components.DraggableLayout;
import com.brirotix.ui.listview.ListView;

import java.util.Collections;
import java.util.HashSet;

/**
 * Provides drag-to-show UI and callbacks for resolving a resulting selection range.
 */
public class DragSelectHandler implements DragListener.DragCallback, ListView.ScrollObserver {

    public final OfflineDriveFragment host;
    public final View dragView;
    public final ListView listView;
    public final MediaItemGridAdapter selection;
    public final EdgeAutoScroller autoScroller;

    /**
     * Rebuilt from scratch by updateAnchor; createSelection copies it, so later updates do not
     * change a request already built.
     */
    public final HashSet<Long> selectedIds = new HashSet<>();
    public float dragOffset;
    public long anchorId;
    public int anchorIndex;

    public DragSelectHandler(OfflineDriveFragment host, View dragView) {
        this.host = host;
        this.dragView = dragView;
        this.listView = host.getListView();
        this.selection = host.getDragHelper();

        listView.addScrollObserver(this);
        autoScroller = new EdgeAutoScroller(host.getContext(), this::onAutoScroll);

        dragView.setOnTouchListener(new DragListener(this).setEnabled(true));
        if (dragView instanceof DraggableLayout) {
            ((DraggableLayout) dragView).resetPosition();
        }
    }

    @Override
    public boolean onDragStart(float rawX, float rawY) {
        // Starts from the handle's current translation so that the dy deltas accumulate from where
        // it rests.
        dragOffset = dragView.getTranslationY();
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        dragOffset += dy;

        // Clamps to the list height minus the handle height; with 1000 and 100, an offset of 950
        // becomes 900 and -20 becomes 0, and a negative maxY clamps to 0.
        int maxY = PointUtils.getContentHeight(listView) - PointUtils.getContentHeight(dragView);
        float nextY = Math.min(maxY, dragOffset);
        nextY = Math.max(0, nextY);
        dragView.setTranslationY(nextY);

        updateAnchor();

        float centerY = dragView.getTranslationY() + PointUtils.getContentHeight(dragView) / 2;
        // Steers auto-scroll by the handle's center, and onDragEnd stops it with zeros and false.
        autoScroller.updateVelocity(centerY, 0, PointUtils.getContentHeight(listView), true);
    }

    @Override
    public void onDragEnd(boolean scrolling, float vx, float vy) {
        autoScroller.updateVelocity(0, 0, 0, false);
    }

    @Override
    public void onFlingVelocity(float velocityX) {
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, boolean dragging, int oldY) {
        updateAnchor();
    }

    public final void onAutoScroll(Integer scrollDelta) {
        // Scrolling fires onScrollChanged, which runs updateAnchor again, so the selection follows
        // the auto-scroll.
        listView.scrollRelativeTo(scrollDelta, false, true);
    }

    public AddMiDrivePageAction createSelection() {
        return (AddMiDrivePageAction) new AddMiDrivePageAction()
                .setNewPageItemIds(new HashSet<>(selectedIds))
                .setPageId(anchorId)
                .setPageIndex(anchorIndex)
                .setFromScreen(host.getTrackingScreen());
    }

    public void dispose() {
        // Detaches in reverse of the constructor, then clears the selection and notifies the host
        // only if that changed anything.
        listView.removeScrollObserver(this);
        dragView.setOnTouchListener(null);
        autoScroller.dispose();
        if (selection.setSelectedIds(Collections.emptySet())) {
            host.clearData();
        }
    }

    public final void updateAnchor() {
        // With no page header above the line, anchorId stays Long.MIN_VALUE and anchorIndex stays
        // -1.
        anchorId = Long.MIN_VALUE;
        anchorIndex = -1;
        selectedIds.clear();

        int scrollY = listView.getScrollPosition();
        int dragY = scrollY + (int) dragView.getTranslationY();
        // Example: scroll 500, translation 300 and handle height 100 give a target line at 850.
        int targetY = dragY + PointUtils.getContentHeight(dragView) / 2;

        for (LayoutEntry entry : listView.getLayout().items) {
            Object data = entry.data;
            // An entry counts at three quarters of its height; top 200 and height 80 put it at
            // 260.
            int entryActiveY = entry.top + entry.height() * 3 / 4;
            if (data instanceof PageIndexItem) {
                if (entryActiveY < targetY) {
                    final PageIndexItem pageItem = (PageIndexItem) data;
                    anchorId = pageItem.id;
                    anchorIndex = pageItem.index;
                }

            } else if (data instanceof MediaItem2) {
                // Select media items below the targetY line that are in the same page
                if (entryActiveY > targetY) {
                    final MediaItem2 mediaItem = (MediaItem2) data;
                    // Layout order matters: each media item is compared with the anchor found so
                    // far, so only items after the last header above the line can match.
                    if (mediaItem.getRevision() == anchorId) {
                        selectedIds.add(mediaItem.getMediaId());
                    }
                }
            }
        }

        if (selection.setSelectedIds(selectedIds)) {
            host.clearData();
        }
    }
}
