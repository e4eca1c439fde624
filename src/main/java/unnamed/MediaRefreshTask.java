/*
 * Keeps the app's database of device media folders and items in step with the platform media
 * store. Callers queue single content URIs or a full-refresh request in static shared state, then
 * post a dispatch of FactoryRegistry.mediaStoreRefreshTask on a background handler. run drains
 * that state, turning queued URIs into ids for a partial refresh or falling back to a full one.
 * refresh queries image and video rows and merges them. Then, in one runInTransaction call, it
 * syncs folders, upserts folder items, updates counts, cleans up and links copy records, timing
 * each phase.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.LongSparseArray;
import android.util.Pair;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaRefreshTask implements ChallengeAction {

    /**
     * Static and atomic so any thread can ask for work; run takes the flag with compareAndSet, so
     * one run consumes each request.
     */
    public static final AtomicBoolean refreshRequested = new AtomicBoolean();
    /**
     * URIs waiting for a partial refresh, drained by run with poll.
     */
    public static final ConcurrentLinkedQueue<Uri> pendingUris = new ConcurrentLinkedQueue<>();

    public static void requestRefresh(Context c, Uri uri) {
        // A null uri queues nothing but still posts a dispatch.
        if (null != uri) {
            pendingUris.add(uri);
        }
        postRefresh(c);
    }

    public static void requestFullRefresh(Context c) {
        refreshRequested.set(true);
        postRefresh(c);
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        // A full request wins, and queued URIs are discarded because the full refresh covers them.
        if (refreshRequested.compareAndSet(true, false)) {
            pendingUris.clear();
            refresh(ctx, null);
        } else {
            var items = new HashSet<Long>();
            int count = 0;
            // count includes every polled URI, even one that yields -1, a NumberFormatException or
            // an id already in the set. For example, URIs with ids 5, 5 and one unparsable give
            // count 3 and items {5}, so id 5 is refreshed and then a full refresh runs.
            for (Uri uri; null != (uri = pendingUris.poll());
                    count += 1) {
                try {
                    long id = ContentUris.parseId(uri);
                    if (id != -1) {
                        items.add(id);
                    }
                } catch (NumberFormatException e) {
                }
            }
            // With an empty queue, count and items are both 0, so nothing is refreshed but the
            // dirty marks below still run.
            if (items.size() != 0) {
                refresh(ctx, items);
            }
            // not every queued uri gave its own id, so refresh everything
            if (count != items.size()) {
                refresh(ctx, null);
            }
        }
        ctx.markDirty(FactoryRegistry.factory07);
        ctx.markDirty(FactoryRegistry.factory08);
        return SyncResult.Ok;
    }

    public static void postRefresh(Context c) {
        // The Analytics lookup and dispatch run on the background handler, not on the caller's
        // thread.
        BackgroundThreads.getHandler().post(() -> notifyMediaChanged(c));
    }

    private static void notifyMediaChanged(Context c) {
        var analytics = Analytics.getInstance(c);
        // When getInstance returns null, the queued URIs and flag stay set for a later run.
        if (analytics != null)
            analytics.getSyncManager().dispatch(FactoryRegistry.mediaStoreRefreshTask);
    }

    /**
     * Returns the last directory name in the path. For /storage/DCIM/a.jpg, delimiterIdx is at the
     * slash before a.jpg, and the previous slash precedes DCIM, so DCIM is returned; DCIM/a.jpg
     * also gives DCIM. A path with no separator, or only a leading one such as /a.jpg, gives
     * File.separator.
     */
    private static String parentDirName(String deviceStyledPath) {
        int delimiterIdx = deviceStyledPath.lastIndexOf(File.separatorChar);
        return delimiterIdx <= 0
                ? File.separator
                : deviceStyledPath.substring(
                deviceStyledPath.lastIndexOf(File.separatorChar, delimiterIdx - 1) + 1,
                delimiterIdx);
    }

    public final void refresh(TaskContext ctx, Collection<Long> ids) {
        final Timings timings = new Timings();
        Uri uri = MediaStore.Files.getContentUri("external");
        // A null ids collection means every image and video row is scanned and merged as a full
        // scan.
        boolean fullRefresh = ids == null;
        Logger5.debug("MediaStoreRefresh", "refreshing from uri=%s ids=%s", uri, Logger5.toLogString(ids));
        String[] volumes;
        try {
            volumes = StorageUtils.getVolumePaths(ctx.getContext());
        } catch (WrappedException2 ex) {
            Logger5.error("MediaStoreRefresh", "cannot get volumes", ex);
            // Without volume paths no parent can be made relative, so the refresh stops before any
            // database step.
            return;
        }
        ctx.runInTransaction((dbHelper, dbContext) -> {
            Pair<Collection<MediaRecord>, Map<Long, Long>> p = scanItems(dbHelper, ctx,
                    dbContext, uri, ids, fullRefresh);
            var items = p.first;
            var copyInfos = p.second;
            timings.mediaItems = timings.lap();
            // Keys are full file paths and values are lowercased relative parents. Folders whose
            // paths differ only in case therefore produce one CollectionFolder after distinctBy.
            var folderToItem = (Map<String, String>) Pipeline.from(items)
                    .map(MediaRecord::getPath)
                    .toMap(MediaRefreshTask::keyOf, path -> normalizePath(volumes, path))
                    .blockingGet();
            // distinctBy keeps one entry per normalized parent, and toDeviceFolder builds the
            // folder from that entry's file path.
            var newFolders = (List) Pipeline.from(folderToItem.entrySet())
                    .distinctBy(Map.Entry::getValue)
                    .map(file -> toDeviceFolder(volumes, (Map.Entry) file))
                    .toList()
                    .blockingGet();
            var preferences = UploadPreferences.loadForUser(ctx);
            var autoUploadEnabled = preferences.isAutoUploadEnabled();
            var uploadAllFolders = preferences.isUploadAllFolders();
            // Folders on a camera path get true when auto upload is on and either camera upload or
            // all-folder upload is set. Other folders get true only with auto upload and
            // all-folder upload. For example, auto on, camera on and all off gives true for a
            // camera path and false otherwise.
            var cameraFolders = autoUploadEnabled && (preferences.isUploadCamera() || uploadAllFolders);
            var allFolders = autoUploadEnabled && uploadAllFolders;
            DeviceFoldersDbHelper.syncFolders(newFolders, dbHelper, dbContext,
                    path -> pickFlag(cameraFolders, allFolders, path), fullRefresh);
            timings.deviceFolders = timings.lap();
            // Folders and items are read after syncFolders and handed to the upsert, so it works
            // against rows syncFolders has just written.
            var dbFolders = DeviceFoldersDbHelper.getFoldersByPathMap(dbHelper);
            var itemsInDb = DeviceFolderItemDbHelper.mapFolderItemsByFolderAndId(dbHelper);
            DeviceFolderItemDbHelper.upsertCollectionItems(dbFolders, itemsInDb,
                    items, folderToItem, copyInfos, dbHelper, dbContext, fullRefresh);
            DeviceFoldersDbHelper.updateFolderCountsList(dbFolders.values(), dbHelper, dbContext);
            timings.deviceFolderItems = timings.lap();
            new Cleaner().clean(dbHelper, dbContext);
            timings.visibility = timings.lap();
            // Copy links come last and use the id map returned by the merge in scanItems.
            applyCopyInfos(dbHelper, dbContext, copyInfos, items);
            timings.copyInfos = timings.lap();
        });
        // merge measures the time from the copyInfos lap inside the transaction to after
        // runInTransaction returns.
        timings.merge = timings.lap();
        Logger5.info("MediaStoreRefresh", "refresh timings=%s", timings);
    }

    private static Boolean pickFlag(boolean cameraFolders, boolean allFolders, String folder) {
        return CameraFolders.isCameraPath(folder) ? cameraFolders : allFolders;
    }

    /**
     * Each lap returns milliseconds on the uptime clock, which skips deep sleep, since the
     * previous lap or since construction. For example, marks at 1000 then 1250 give 250.
     */
    public static class Timings {
        public long lastMark = uptime();
        public long mediaItems;
        public long deviceFolders;
        public long deviceFolderItems;
        public long visibility;
        public long merge;
        public long copyInfos;

        public static long uptime() {
            return SystemClock.uptimeMillis();
        }

        public long lap() {
            long curMark = uptime();
            long interval = curMark - lastMark;
            lastMark = curMark;
            return interval;
        }

        @Override
        public String toString() {
            return "{"
                    + "mediaItems=" + mediaItems + ' '
                    + "deviceFolders=" + deviceFolders + ' '
                    + "deviceFolderItems=" + deviceFolderItems + ' '
                    + "visibility=" + visibility + ' '
                    + "merge=" + merge + ' '
                    + "copyInfos=" + copyInfos
                    + '}';
        }
    }

    public final Pair<Collection<MediaRecord>, Map<Long, Long>> scanItems(SQLiteDatabase dbHelper,
            TaskContext ctx, SyncContext dbContext,
            Uri uri, Collection<Long> ids1, boolean fullScan) {
        // media types 1 and 3: images and videos
        SqlExpression selection = SqlExpression.rawSql(MediaStore.Files.FileColumns.MEDIA_TYPE)
                .in(1L, 3L);
        // Given ids, the filter is narrowed to those _ID values and still to images and videos.
        if (null != ids1) {
            selection = SqlExpression.rawSql(MediaStore.Files.FileColumns._ID)
                    .in(ids1).and(selection);
        }
        var context = ctx.getContext();
        // Rows without a path are dropped, and rows are keyed by id. A query error is logged and
        // gives an empty map, so the refresh goes on with no items.
        Map items = (Map) new QueryBuilder(context, uri)
                .where(selection)
                .queryAs(Projection2.columns)
                .map(MediaRecord::new)
                .filter(MediaRefreshTask::hasPath)
                .toMap(MediaRecord::getId)
                .onErrorReturn(ex -> onQueryError(uri, ex))
                .blockingGet();
        Logger5.debug("MediaStoreRefresh", "scanned items=%s", items.size());
        Map<Long, MediaRecord> forMerge = new HashMap<>();
        // For a partial refresh, each requested id is put even if the query did not return it, so
        // an id missing from the result reaches the merger with a null record.
        if (null == ids1) {
            forMerge.putAll(items);
        } else {
            for (Long id : ids1) {
                forMerge.put(id, (MediaRecord) items.get(id));
            }
        }
        var merger = new MediaStoreItemMerger(forMerge, fullScan);
        merger.execute(dbHelper, dbContext);
        // Only when the merger reports a merge is the current sync session's worker scheduled.
        if (merger.isMerged()) {
            SyncManager.getInstance().getCurrentSession().scheduleWorkerSoon();
        }
        Map<Long, Long> copyInfos = merger.getIdMap();
        return Pair.create(items.values(), copyInfos);
    }

    private static Map onQueryError(Uri uri, Throwable ex) throws Exception {
        Logger5.error("MediaStoreRefresh", "error querying uri=%s", ex, uri);
        return Collections.emptyMap();
    }

    private static boolean hasPath(MediaRecord item) throws Exception {
        return item.getPath() != null;
    }

    /**
     * folderToItem is keyed by the full file path, unchanged.
     */
    private static String keyOf(String path) throws Exception {
        return path;
    }

    private static String normalizePath(String[] volumes, String path) throws Exception {
        return StorageUtils.getRelativeParent(path, volumes).toLowerCase();
    }

    /**
     * The stored parent path keeps the case of the entry's key, so the entry kept by distinctBy
     * decides that case.
     */
    private static CollectionFolder toDeviceFolder(String[] volumes, Map.Entry file) throws Exception {
        String parentPath = StorageUtils.getRelativeParent((String) file.getKey(), volumes);
        String displayName = parentDirName((String) file.getKey());
        return new CollectionFolder(parentPath, displayName);
    }

    /**
     * Finds copy records with no destination media item yet, maps their output path to their id,
     * and for each scanned item at such a path sets the record's destination to the merge id of
     * that item. For example, record 12 with output path /x/a.jpg, item 40 at that path, and
     * copyInfos 40 to 7 sets record 12's destination to 7.
     */
    private void applyCopyInfos(SQLiteDatabase dbHelper, SyncContext ctx,
                                Map<Long, Long> copyInfos, Collection<MediaRecord> items) {
        var query = CopyMediaItemSchema.getSchema().newCounter(dbHelper);
        var paths = (Map) query.where(CopyMediaItemSchema.destinationMediaItemIdColumn.isNull())
                .select(new BaseQuery<>(new Column[]{CopyMediaItemSchema.idColumn, CopyMediaItemSchema.outputPathColumn}))
                .toMap(MediaRefreshTask::getPath, MediaRefreshTask::getMediaId)
                .blockingGet();
        // Keyed by copy record id, so each record gets one update even if several items map to it.
        var mapped = new LongSparseArray<Long>();
        for (var item : items) {
            var dupItemId = (Long) paths.get(item.getPath());
            if (dupItemId != null) {
                var copyOfId = copyInfos.get(item.getId());
                mapped.put(dupItemId, copyOfId);
            }
        }
        int copyCount = 0;
        for (int i = 0; i < mapped.size(); i++) {
            var dupId = mapped.keyAt(i);
            var origId = mapped.valueAt(i);
            int rows = CopyMediaItemSchema.getSchema()
                    .update(dbHelper)
                    .where(CopyMediaItemSchema.idColumn.equal(dupId))
                    .set(new EntryBuilder().putNumber(CopyMediaItemSchema.destinationMediaItemIdColumn, origId))
                    .execute();
            // The number of updated rows is summed only for the log line.
            copyCount += rows;
        }
        Logger5.debug("MediaStoreRefresh", "processed copy infos=%d", copyCount);
    }

    private static String getPath(BaseQuery entry) throws Exception {
        return entry.getString(CopyMediaItemSchema.outputPathColumn);
    }

    private static Long getMediaId(BaseQuery entry) throws Exception {
        return entry.getLong(CopyMediaItemSchema.idColumn);
    }
}
