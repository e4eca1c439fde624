/*
 * Describes adding a page as entries in the inherited bundle. Chained setters store the page's
 * name, id and index, the ids of its new items and the screen it is added from, and the getters
 * read those entries back. Once loaded, the whole bundle is queued through ActionHelper. The
 * Bundle constructor builds an action around an existing bundle instead of an empty one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

import java.util.HashSet;
import java.util.Set;

public class AddMiDrivePageAction extends ItemLayoutBundle {
    public AddMiDrivePageAction() {
    }

    @Override
    public void postLoad(Context context) {
        // After loading, the whole bundle, with the items that addItem buffered, is queued as
        // ACTION_ADD_MI_DRIVE_PAGE work.
        ActionHelper.enqueueWork(context, "ACTION_ADD_MI_DRIVE_PAGE", getBundle());
    }

    public String getName() {
        return this.bundle.getString("name");
    }

    public Set<Long> getNewPageItemIds() {
        // Builds a new HashSet on every call, so changing the returned set never changes the
        // stored long array, and duplicate ids in the array collapse to one.
        HashSet hashSet = new HashSet();
        hashSet.addAll(Utilities.toLongList(this.bundle.getLongArray("newPageItemsIds")));
        return hashSet;
    }

    /**
     * Bundle getters return 0 for a key that was never put, so the page index and id read as 0
     * until their setters run.
     */
    public int getPageIndex() {
        return this.bundle.getInt("pageIndex");
    }

    public long getPageId() {
        return this.bundle.getLong("pageId");
    }

    public AddMiDrivePageAction setName(String name) {
        this.bundle.putString("name", name);
        return this;
    }

    public AddMiDrivePageAction setNewPageItemIds(Set<Long> itemIds) {
        this.bundle.putLongArray("newPageItemsIds", Utilities.toLongArray(itemIds));
        return this;
    }

    public AddMiDrivePageAction setPageIndex(int pageIndex) {
        this.bundle.putInt("pageIndex", pageIndex);
        return this;
    }

    public AddMiDrivePageAction setPageId(long pageId) {
        this.bundle.putLong("pageId", pageId);
        return this;
    }

    /** The screen that the page is added from, for the analytics of the add. */
    public AddMiDrivePageAction setFromScreen(Keys fromScreen) {
        Keys.putInBundle(bundle, "fromScreen", fromScreen);
        return this;
    }

    public AddMiDrivePageAction(Bundle bundle) {
        super(bundle);
    }
}
