package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.brirotix.midrive.items.DragController;
import com.brirotix.ui.listview.ListView;

/**
 * Resizes a drive item by one of its corner handles: while the finger moves, the item is laid out
 * at the width that the finger gives (the bottom-right handle keeps its left edge, the bottom-left
 * one its right edge), and on release it snaps to whole columns of its page and the new layout is
 * saved. A cancelled resize leaves the item as it was.
 */
public final class PagePreviewHandler implements DragController.DragListener {
    public final OfflineDriveFragment fragment;
    public final View itemView;
    public final PageIndexItem page;
    public final MediaItem2 item;
    /** True for the bottom-right handle, false for the bottom-left one. */
    public final boolean rightCorner;
    public final ListView listView;
    public final PageGrid grid;
    public int column;
    public int span;

    public PagePreviewHandler(OfflineDriveFragment fragment, View itemView, PageIndexItem page, MediaItem2 item, boolean rightCorner) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.page = page;
        this.item = item;
        this.rightCorner = rightCorner;
        this.listView = fragment.getListView();
        this.grid = fragment.getDataAdapter();
        this.column = item.getCropX();
        this.span = item.getCropZoom();
    }

    /** The list's left edge in the drag layer's coordinates. */
    private int getListLeft() {
        int left = listView.getLeft();
        for (ViewParent parent = listView.getParent(); parent instanceof View && !(parent instanceof DragController); parent = parent.getParent()) {
            left += ((View) parent).getLeft();
        }
        return left;
    }

    @Override
    public void startDrag() {
        itemView.setPressed(false);
    }

    @Override
    public void moveTo(float x, float y) {
        int stride = grid.getItemWidth() + grid.getGap();
        int fingerX = (int) x - getListLeft();
        int start = grid.getLeftOffset() + item.getCropX() * stride;
        int end = grid.getLeftOffset() + (item.getCropX() + item.getCropZoom()) * stride - grid.getGap();
        // The width runs from the kept edge to the finger, at least one column and at most what
        // the page has on that side.
        int maxColumns = rightCorner ? grid.getSpanCount() - item.getCropX() : item.getCropX() + item.getCropZoom();
        int maxWidth = maxColumns * stride - grid.getGap();
        int width = Math.max(grid.getItemWidth(), Math.min(maxWidth, rightCorner ? fingerX - start : end - fingerX));
        span = Math.max(1, Math.min(maxColumns, Math.round((width + grid.getGap()) / (float) stride)));
        column = rightCorner ? item.getCropX() : item.getCropX() + item.getCropZoom() - span;
        int height = item.getOrientation() == 3 ? itemView.getHeight() : (int) (width / item.getScale());
        int top = listView.getScrollPosition() + itemView.getTop();
        fragment.setPendingItem(item.getMediaId(), width, height, top, !rightCorner, column, span, fragment.getCurrentLayout());
    }

    @Override
    public void onCancel() {
        clearPending();
    }

    @Override
    public void endDrag() {
        if (column != item.getCropX() || span != item.getCropZoom()) {
            MediaItem2 resized = MediaItem2.withCrop(item, page.id, column, item.getCropY(), span);
            int index = page.items.indexOf(item);
            if (index >= 0) {
                page.items.set(index, resized);
            }
            ItemLayoutBundle bundle = new ItemLayoutBundle();
            bundle.setMiDriveId(fragment.getMiDriveId());
            grid.sortAndPlace(bundle, page, resized);
            bundle.postLoad(fragment.getContext());
            Analytics.trackResize();
        }
        clearPending();
    }

    /** Lays the item out from its own columns again and lets the grid take touches. */
    private void clearPending() {
        fragment.setPendingItem(Long.MIN_VALUE, 0, 0, 0, false, 0, 0, fragment.getCurrentLayout());
    }
}
