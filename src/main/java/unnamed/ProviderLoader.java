package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.brirotix.provider.ProviderContract;

/**
 * The media items of one device folder, read through the content provider newest first, as the
 * one section of an ItemIndex. Subclasses narrow the query (queryMediaItems) or add items after
 * the folder's own (addPreviewItem).
 */
public class ProviderLoader extends AsyncItemLoader<ItemIndex> {
    /** Long.MIN_VALUE while no folder is known. */
    public long deviceFolderId;
    /** The kind code of the loaded index (ItemIndex's capacity); 1 for the camera preview. */
    public int loadMode;
    /** All the folder's items, or only those on the device (state bit 8). */
    public boolean showAllMedia = true;

    public ProviderLoader(Context context, long deviceFolderId) {
        super(context);
        this.deviceFolderId = deviceFolderId;
        addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    /** Reloads with all the folder's items, or only those on the device. */
    public void setShowAllMedia(boolean showAllMedia) {
        if (this.showAllMedia != showAllMedia) {
            this.showAllMedia = showAllMedia;
            onContentChanged();
        }
    }

    /** The folder's items with a local or cloud copy (state bits 8 and 2), without bit 8192. */
    public Cursor queryMediaItems() {
        return new QueryBuilder2()
                .useCustomQuery()
                .orderDesc("media_item_encoded_on")
                .whereBitAnd("state", showAllMedia ? 10 : 8)
                .whereBitClear("state", 8192)
                .query(getContext(), ProviderContract.DeviceFoldersContract.buildItemsUri(deviceFolderId),
                        MediaItem2.ALT_PROJECTION);
    }

    /** A folder shows only its own items; a subclass may append more to the section. */
    public void addPreviewItem(ItemIndex index, PagedItemsCollection section) {
        section.count = section.items.size();
    }

    @Override
    public ItemIndex loadInBackground(ItemIndex oldData, int deltaFlags) {
        return loadInBackground2(oldData, deltaFlags);
    }

    public ItemIndex loadInBackground2(ItemIndex oldData, int pageSize) {
        ItemIndex index = new ItemIndex(loadMode);
        PagedItemsCollection section = new PagedItemsCollection(null, null, false);
        Cursor cursor = queryMediaItems();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    section.items.add(index.addEntry(section, MediaItem2.fromCursorKindFive(cursor, cursor.getPosition()))); // ALT_PROJECTION, read as DeviceFoldersContentHelper reads it
                }
            } finally {
                cursor.close();
            }
        }
        section.count = section.items.size();
        addPreviewItem(index, section);
        index.sections.add(section);
        index.active = true;
        return index;
    }
}
