/*
 * Collects item layout entries for a MiDrive layout update in a Bundle. addItem queues entries in
 * three parallel lists. Any getter that reads them first calls flushToBundle, which merges the
 * queue into the Bundle's arrays and empties the lists. postLoad hands this object to a sync
 * request on a background handler.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class ItemLayoutBundle {

    public final Bundle bundle;

    public ArrayList<Long> itemIds;
    /**
     * Holds three ints per item, in the order x, y, rowSpan, so item i's data sits at indexes 3i
     * to 3i+2.
     */
    public ArrayList<Integer> layoutData;
    public ArrayList<Long> pageIds;

    @SuppressWarnings("unused")
    public ItemLayoutBundle() {
        this(null);
    }

    public ItemLayoutBundle(Bundle source) {
        bundle = source == null ? new Bundle() : source;
    }

    public final void flushToBundle() {
        // Only itemIds is checked because addItem creates all three lists together and fills them
        // in step.
        if (itemIds != null && itemIds.size() != 0) {
            // Queued entries come first and entries already in the Bundle are appended after them.
            // After flushing item 1 and then item 2, the array reads [2, 1].
            itemIds.addAll(Utilities.toLongList(bundle.getLongArray("itemIds")));
            layoutData.addAll(Utilities.toIntegerList(bundle.getIntArray("layoutData")));
            pageIds.addAll(Utilities.toLongList(bundle.getLongArray("pageIds")));

            bundle.putLongArray("itemIds", Utilities.toLongArray(itemIds));
            bundle.putIntArray("layoutData",Utilities.toIntArray(layoutData));
            bundle.putLongArray("pageIds", Utilities.toLongArray(pageIds));

            // Clearing keeps a later flush from writing the same entries a second time.
            itemIds.clear();
            layoutData.clear();
            pageIds.clear();
        }
    }

    @SuppressWarnings("unused")
    public long[] getItemIds() {
        flushToBundle();
        long[] array = bundle.getLongArray("itemIds");
        return array == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : array;
    }

    @SuppressWarnings("unused")
    public int[] getLayoutData() {
        flushToBundle();
        int[] array = bundle.getIntArray("layoutData");
        return array == null ? new int[0] : array;
    }

    @SuppressWarnings("unused")
    public long getMiDriveId() {
        // Long.MIN_VALUE means no id has been set.
        return bundle.getLong("miDriveId", Long.MIN_VALUE);
    }

    @SuppressWarnings("unused")
    public long[] getPageIds() {
        flushToBundle();
        long[] array = bundle.getLongArray("pageIds");
        return array == null ? new long[0] : array;
    }

    @SuppressWarnings("UnusedReturnValue")
    public ItemLayoutBundle addItem(long id, long pageId, int x, int y, int rowSpan) {
        if (itemIds == null) {
            itemIds = new ArrayList<>();
            layoutData = new ArrayList<>();
            pageIds = new ArrayList<>();
        }

        itemIds.add(id);
        layoutData.add(x);
        layoutData.add(y);
        layoutData.add(rowSpan);
        pageIds.add(pageId);

        return this;
    }

    @SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
    public ItemLayoutBundle setMiDriveId(long id) {
        bundle.putLong("miDriveId", id);
        return this;
    }

    private void loadAfterInit(Context context) {
        Analytics.getInstance(context)
            .getSyncManager()
            .submitRequest(new MiDriveLayoutUpdate(this));
    }

    @SuppressWarnings("unused")
    public void postLoad(Context context) {
        BackgroundThreads.getHandler().post(() -> loadAfterInit(context));
    }

    @SuppressWarnings("unused")
    public Bundle getBundle() {
        flushToBundle();
        return bundle;
    }
}
