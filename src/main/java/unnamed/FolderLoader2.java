/*
 * Loads the sections of a picker window in the background: device-folder buckets, photo and video
 * source entries, drive folders and collections, each turned on by a flag bit. A host supplies the
 * parameters and receives results through callbacks that it registers with its LoaderManager. The
 * constructor watches the content URIs of each enabled section, and a change on one URI is mapped
 * to that section's flag. loadInBackground then reloads only that section and copies the other
 * sections from the previous ItemWindow. While the loader is started, requests tagged with this
 * loader are queued on the shared scheduler; they are removed on stop.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.MiCollectionsContentHelper;
import com.brirotix.provider.ProviderContract;
import com.brirotix.provider.ProviderContract.DelegateContract;
import com.brirotix.provider.ProviderContract.DeviceFolderItemsContract;
import com.brirotix.provider.ProviderContract.DeviceFoldersContract;
import com.brirotix.provider.ProviderContract.LegacyDelegateContract;
import com.brirotix.provider.ProviderContract.MiDrivesContract;

public final class FolderLoader2 extends AsyncItemLoader<ItemWindow> {
    /**
     * Bit values combined in flags; each one also acts as a change flag for onChangeFlags and is
     * tested in loadInBackground to decide which sections reload.
     */
    public static final int FLAG_LOAD_FOLDERS = 1;
    public static final int FLAG_LOAD_DEVICES = 2;
    public static final int FLAG_LOAD_SOURCES = 8;
    public static final int FLAG_LOAD_VIDEOS = 16;
    public static final int FLAG_LOAD_BUCKETS = 32;

    public final int flags;
    public final int bucketId;
    /**
     * Collection ids that loadDevices leaves out.
     */
    public final long[] excludedDeviceIds;
    /**
     * Drive ids that loadFolders leaves out.
     */
    public final long[] excludedIds;
    /**
     * Shared scheduler; onStartLoading queues requests with this loader as tag and onStopLoading
     * removes them.
     */
    public final RequestScheduler observerRegistry = RequestScheduler.getInstance();

    public interface FolderListHost {
        Context getContext();

        LoaderManager getLoaderManager();

        int getFlags();

        int getBucketId();

        long[] getExcludedDeviceIds();

        long[] getExcludedIds();

        void onFoldersLoaded(ItemWindow data);
    }

    /**
     * Connects the LoaderManager to the host: it builds a loader from the host's parameters and
     * hands each finished result back to the host.
     */
    private static final class HostLoaderCallbacks implements LoaderManager.LoaderCallbacks<ItemWindow> {
        private final FolderListHost host;

        public HostLoaderCallbacks(FolderListHost host) {
            this.host = host;
        }

        @Override
        public void onLoadFinished(Loader<ItemWindow> loader, ItemWindow data) {
            this.host.onFoldersLoaded(data);
        }

        @Override
        public void onLoaderReset(Loader<ItemWindow> loader) {
        }

        @Override
        public Loader<ItemWindow> onCreateLoader(int id, Bundle args) {
            // Every loader parameter is read from the host when the loader is created.
            return new FolderLoader2(this.host.getContext(), this.host.getFlags(), this.host.getBucketId(),
                    this.host.getExcludedDeviceIds(), this.host.getExcludedIds());
        }
    }

    public FolderLoader2(Context context,
                         int flags,
                         int bucketId,
                         long[] excludedDeviceIds,
                         long[] excludedIds) {
        super(context);

        this.flags = flags;
        this.bucketId = bucketId;
        this.excludedDeviceIds = excludedDeviceIds;
        this.excludedIds = excludedIds;

        // Watches changes
        addUri(MediaItemQueries.defaultUri());
        // The default media URI is watched in every case and the others only for enabled sections;
        // FLAG_LOAD_SOURCES and FLAG_LOAD_VIDEOS add no URI of their own.
        if (hasFlag(FLAG_LOAD_BUCKETS)) {
            addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
            addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
        }
        if (hasFlag(FLAG_LOAD_FOLDERS)) {
            addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
            addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        }
        if (hasFlag(FLAG_LOAD_DEVICES)) {
            addUri(MiCollectionUri.CONTENT_URI);
            addUri(MiCollectionItems.CONTENT_URI);
        }
    }

    public static LoaderManager.LoaderCallbacks newLoaderCallbacks(FolderListHost host) {
        return new HostLoaderCallbacks(host);
    }

    public static void initLoader(FolderListHost host) {
        // Initializes loader
        LoaderManager loaderManager = host.getLoaderManager();
        loaderManager.initLoader(R.id.loader_picker_sources, null, newLoaderCallbacks(host));
    }


    @Override
    public void onUriChanged(Uri uri) {
        // Maps the changed URI to the one section it affects so only that section reloads.
        // Collection changes are recognised through the delegate contracts, and any other URI,
        // including the default media URI, falls through to onContentChanged.
        if (DeviceFoldersContract.matchesUri(uri) ||
                DeviceFolderItemsContract.matchesUri(uri))
            onChangeFlags(FLAG_LOAD_BUCKETS);
        else if (MiDrivesContract.matchesUri(uri))
            onChangeFlags(FLAG_LOAD_FOLDERS);
        else if (DelegateContract.matchesUri(uri) || LegacyDelegateContract.isCollectionItemUri(uri))
            onChangeFlags(FLAG_LOAD_DEVICES);
        else
            onContentChanged();
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();

        // For each enabled section, a retry call with false comes before the enqueue. Devices and
        // folders use dedicated scheduler methods instead of the typed pair.
        if (hasFlag(FLAG_LOAD_SOURCES)) {
            observerRegistry.markRetryForType(1, false);
            observerRegistry.enqueueForType(this, 1);
        }
        if (hasFlag(FLAG_LOAD_VIDEOS)) {
            observerRegistry.markRetryForType(2, false);
            observerRegistry.enqueueForType(this, 2);
        }
        if (hasFlag(FLAG_LOAD_DEVICES)) {
            observerRegistry.retryType13(false);
            observerRegistry.enqueueType13(this);
        }

        if (hasFlag(FLAG_LOAD_FOLDERS)) {
            observerRegistry.retryType1(false);
            observerRegistry.enqueueType1(this);
        }
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();

        // Removes the requests that onStartLoading queued under this loader's tag.
        observerRegistry.removeByTag(this);
    }

    @Override
    public ItemWindow loadInBackground(ItemWindow old, int changeFlags) {
        // Builds a new window each time. An enabled section that changeFlags does not name reuses
        // the old window's data, and a null old window makes every enabled section load. E.g. with
        // flags FOLDERS|DEVICES and changeFlags FOLDERS, drives are reloaded and old.before is
        // copied.
        ItemWindow data = new ItemWindow();

        if (hasFlag(FLAG_LOAD_BUCKETS)) {
            if (old != null && (changeFlags & FLAG_LOAD_BUCKETS) == 0)
                data.items = old.items;
            else
                loadBuckets(data);
        }

        // Photos and videos share one check, so a change flag for either one reloads both.
        if (hasFlag(FLAG_LOAD_SOURCES | FLAG_LOAD_VIDEOS)) {
            if (old != null && ((changeFlags & (FLAG_LOAD_SOURCES | FLAG_LOAD_VIDEOS)) == 0)) {
                data.first = old.first;
                data.last = old.last;
            } else
                loadSources(data);
        }

        if (hasFlag(FLAG_LOAD_FOLDERS)) {
            if (old != null && (changeFlags & FLAG_LOAD_FOLDERS) == 0)
                data.after = old.after;
            else
                loadFolders(data);
        }

        if (hasFlag(FLAG_LOAD_DEVICES)) {
            if (old != null && (changeFlags & FLAG_LOAD_DEVICES) == 0)
                data.before = old.before;
            else
                loadDevices(data);
        }

        return data;
    }

    /**
     * Each entry is null when loadSource finds no item id; the count query has already run by
     * then, because it is an argument.
     */
    public final void loadSources(ItemWindow data) {
        if (hasFlag(FLAG_LOAD_SOURCES))
            data.first = loadSource(
                    MediaItemQueries.photosUri(),
                    FLAG_LOAD_SOURCES,
                    getContext().getString(R.string.media_picker_source_photos),
                    countItems(MediaItemQueries.photosUri()));
        if (hasFlag(FLAG_LOAD_VIDEOS))
            data.last = loadSource(
                    MediaItemQueries.videosUri(),
                    FLAG_LOAD_VIDEOS,
                    getContext().getString(R.string.media_picker_source_videos),
                    countItems(MediaItemQueries.videosUri()));
    }

    public final int countItems(Uri itemsUri) {
        return new QueryBuilder(getContext(), itemsUri).count();
    }

    /**
     * The first queried file id serves as the entry's thumbnail id, and id becomes the entry id;
     * when queryLong yields null, the whole entry is null.
     */
    public final MediaItem7 loadSource(Uri itemsUri, int id, String title, int count) {
        Long thumbnailUri = new QueryBuilder(getContext(), itemsUri).queryLong(FileIdColumn.ID);
        if (thumbnailUri != null)
            return MediaItem7.create(thumbnailUri, id, title, count);

        return null;
    }

    public final void loadBuckets(ItemWindow data) {
        // typesPresent holds the counts for media type 1 and typesMissing those for type 2, both
        // keyed by folder id; readBucketCounts fills them.
        LongSparseMap<Integer> typesPresent = new LongSparseMap<>();
        LongSparseMap<Integer> typesMissing = new LongSparseMap<>();
        // Counts only rows whose STATE has bit 8 set and, when bucketId is non-zero, whose
        // MEDIA_TYPE shares a bit with bucketId.
        SqlExpression filter = FileIdColumn.STATE.bitAnd(8L);
        if (bucketId != 0)
            filter = filter.and(FileIdColumn.MEDIA_TYPE.bitAnd(bucketId));

        // Read bucket items
        new QueryBuilder(getContext(), DeviceFoldersContract.COUNTERS_URI)
                .where(filter).columns(QueryOrder.FOLDER_ID, FileIdColumn.MEDIA_TYPE, SqlExpression.emptyCondition()).groupBy(QueryOrder.FOLDER_ID, FileIdColumn.MEDIA_TYPE)
                .forEachRow(cursor -> readBucketCounts(typesPresent, typesMissing, cursor));

        // Compose buckets from device folders
        Cursor cursor = new QueryBuilder2()
                .orderBy("device_folder_local_path='/DCIM/Camera' DESC, device_folder_name COLLATE LOCALIZED ASC")
                .query(getContext().getContentResolver(), DeviceFoldersContract.CONTENT_URI, MediaItem7.DEVICE_FOLDER_PROJECTION);
        try {
            data.items = new ItemMap<>(cursor.getCount());
            // Folders come in query order, with the camera path first and then by localized name.
            // A folder with no counted items of either type is skipped, so the map can end up
            // smaller than the row count used to size it.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);

                int images = typesPresent.get(id, 0);
                int videos = typesMissing.get(id, 0);
                if (images == 0 && videos == 0)
                    continue;

                MediaItem7 item = MediaItem7.fromCursorWithCounts(cursor, images, videos, bucketId);
                data.items.put(id, item);
            }
        } finally {
            // The finally block closes the cursor even if building an item throws.
            cursor.close();
        }
    }

    /**
     * Reads one grouped row: the folder id, the media type and, from the third column, the count.
     * Types other than 1 and 2 are dropped. E.g. row (42, 2, 7) stores 7 for folder 42 in missing.
     */
    public static void readBucketCounts(LongSparseMap<Integer> present, LongSparseMap<Integer> missing, Cursor cursor) throws Exception {
        long bucketId = cursor.getLong(0);
        int type = cursor.getInt(1);
        int count = cursor.getInt(2);

        switch (type) {
            case 1 -> present.put(bucketId, count);
            case 2 -> missing.put(bucketId, count);
        }
    }

    /**
     * True when any bit of flag is set, so hasFlag(FLAG_LOAD_SOURCES | FLAG_LOAD_VIDEOS) holds if
     * either one is enabled.
     */
    public final boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public final void loadFolders(ItemWindow data) {
        // Queries only drives with a null invite key, sorted by localized name; drives listed in
        // excludedIds or with a total count of 0 are left out of the map.
        Cursor cursor = new QueryBuilder2()
                .whereNull("mi_drive_invite_key")
                .orderBy("mi_drive_name COLLATE LOCALIZED ASC")
                .query(getContext(), MiDrivesContract.CONTENT_URI, MediaItem7.DRIVE_PROJECTION);
        try {
            data.after = new ItemMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaItem7 item = MediaItem7.fromDriveCursor(cursor);
                if (PrimitiveArrays.containsLong(excludedIds, item.getItemId()) || item.getTotalCount() == 0)
                    continue;

                data.after.put(item.getItemId(), item);
            }
        } finally {
            cursor.close();
        }
    }

    public final void loadDevices(ItemWindow data) {
        MediaItem7[] collections = MiCollectionsContentHelper.loadAllCollections(getContext());
        // A null result leaves data.before at its default, even when the previous window had
        // collections.
        if (collections == null)
            return;

        data.before = new ItemMap<>(collections.length);
        // An empty or excluded collection is not added; instead data.position grows by one for
        // each such collection.
        for (MediaItem7 collection : collections) {
            if (collection.getTotalCount() > 0 &&
                    !PrimitiveArrays.containsLong(excludedDeviceIds, collection.getItemId()))
                data.before.put(collection.getItemId(), collection);
            else
                data.position++;
        }
    }
}
