package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirotix.ui.listview.ListView;

/**
 * Base of the drive item screens: the pages of one drive, opened by its "miDriveId" argument and
 * laid out in a selectable grid.
 */
public abstract class Host extends SelectionFragment<ItemRegistry2, MediaItem2> {
    /**
     * The pages as last laid out; null until the first layout.
     */
    public ItemRegistry2 currentLayout;

    /**
     * Long.MIN_VALUE when the screen was opened without a drive.
     */
    public long getMiDriveId() {
        return getLongArgument("miDriveId", Long.MIN_VALUE);
    }

    public ItemRegistry2 getCurrentLayout() {
        return currentLayout;
    }

    public ListView getGridView() {
        return getListView();
    }

    public void setRenderer(SectionRenderer<ItemRegistry2> renderer) {
        setDataSource(renderer);
    }

    public void setLayout(ItemRegistry2 layout) {
        updateLayout(layout, false);
    }

    /**
     * Keeps the pages and hands them to the list, which lays them out again.
     */
    public void updateLayout(ItemRegistry2 layout, boolean animate) {
        currentLayout = layout;
        setDataAnimated(layout, animate);
    }

    /**
     * Lays the current pages out again.
     */
    public void relayout() {
        invalidateData();
    }

    /**
     * Binds every shown item again, for changes that keep the layout.
     */
    public void refreshItems() {
        getListView().markItemsChanged(null);
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public boolean isOffline() {
        return !isOnline();
    }

    public boolean isSelectionMode() {
        return isSelectionEnabled();
    }

    /**
     * Selects the item when it is not selected and deselects it when it is; true when it ends
     * selected.
     */
    public boolean toggleSelection(long id, MediaItem2 item) {
        return selectItem(id, item);
    }

    /**
     * The item with this id among the laid-out pages, or null.
     */
    public MediaItem2 findMediaItem(long mediaId) {
        if (currentLayout != null) {
            for (PageIndexItem page : currentLayout.pages.values()) {
                for (MediaItem2 item : page.items) {
                    if (item.getId() == mediaId) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True until a layout with at least one item is shown.
     */
    public boolean isContentEmpty() {
        if (currentLayout != null) {
            for (PageIndexItem page : currentLayout.pages.values()) {
                if (!page.items.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs the action after the current pass, and only if the screen is still active then.
     */
    public void runWhenReady(Runnable action) {
        postToHandler(() -> {
            if (isActive()) {
                action.run();
            }
        });
    }
}
