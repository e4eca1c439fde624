/*
 * Loads, off the main thread, everything one drive's screen shows into an ItemIndex. Folder info
 * runs first and adds the single section plus a lastId; members are then read into recordMap. Only
 * when that section exists does buildResult style and group the items and applyCommentCounts mark
 * new comments. lastId is shared across steps: the folder query sets it, and the style fold fills
 * it only if still null. Loading also enqueues a scheduler request for the drive on start and
 * removes it on stop.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class DriveItemLoader extends AsyncItemLoader<ItemIndex> {

    public final long driveId;
    /**
     * Compared with each item's local id to set result.minKey.
     */
    public final long selectedItemId;

    /**
     * This loader is the tag for its request: enqueued on start, removed on stop.
     */
    public final RequestScheduler scheduler = RequestScheduler.getInstance();

    public DriveItemLoader(Context context, final long driveId, final long selectedItemId) {
        super(context);
        this.driveId = driveId;
        this.selectedItemId = selectedItemId;

        addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
    }

    @Override
    public ItemIndex loadInBackground(ItemIndex last, int count) {
        final ItemIndex results = new ItemIndex(5);
        // Must run first: it adds the section checked below and sets the lastId that buildResult
        // reads.
        loadFolderInfo(results);
        loadMediaItems(results); // Members

        // If the drive row is missing, no section exists, and only member data is returned.
        if (results.sections.size() != 0) {
            // Index 0 is the section loadFolderInfo added, the only one added in this class.
            PagedItemsCollection collection = (PagedItemsCollection) results.sections.get(0);

            buildResult(results, collection);
            // Runs after buildResult because it looks items up in the map buildResult fills.
            applyCommentCounts(collection);
        }

        return results;
    }

    public final void loadMediaItems(final ItemIndex result) {
        final Uri uri = ProviderContract.MiDrivesContract.buildMembersUri(driveId);
        // Members are ordered by role ascending, then by display name with localized collation.
        new QueryBuilder(getContext(), uri)
                .orderBy(new OrderByClause(MemberTable.role).ascending(),
                        new OrderByClause(MemberTable.displayName).collateLocalized())
                .withProjection(new DriveMemberRecord(DriveMember.columns))
                .map(DriveMember ::new)
                .forEach(item -> addRecord(result, item));
    }

    public final void loadFolderInfo(final ItemIndex results) {
        Cursor data = new QueryBuilder2()
                .setUri(ProviderContract.MiDrivesContract.buildItemUri(driveId))
                .query(getContext().getContentResolver(), MediaItem7.DRIVE_PROJECTION);
        try {
            // Only the first row is read; with no row, no section is added and active stays
            // unchanged.
            if (data.moveToNext()) {
                MediaItem7 item = MediaItem7.fromDriveCursor(data);
                PagedItemsCollection items = new PagedItemsCollection(item, null, true);
                items.count = item.getTotalCount();
                results.sections.add(items);
                results.active = true;
            }
        } finally {
            data.close();
        }

        // Second query on the same drive uri reads folder ids from the first row only; blockingGet
        // waits for it.
        new QueryBuilder(getContext(), ProviderContract.MiDrivesContract.buildItemUri(driveId))
                .withProjection(new BaseQuery<>(ColumnSet.getSchema(),
                        new Column[]{ColumnSet.PARENT_FOLDER_ID, ColumnSet.FOLDER_ID}))
                .forFirst(cursor -> readFolderId(results, cursor))
                .blockingGet();
    }

    public static void readFolderId(ItemIndex result, BaseQuery cursor) throws Exception {
        final Long parentId = cursor.getNullableLong(ColumnSet.PARENT_FOLDER_ID);
        final Long id = cursor.getNullableLong(ColumnSet.FOLDER_ID);
        // Folder id wins; parent id is the fallback. Example: folder null, parent 12 gives lastId
        // 12; both null leave it null for the style fold.
        if ((result.lastId = id) == null)
            result.lastId = parentId;
    }

    public static void addRecord(ItemIndex results, DriveMember item) throws Exception {
        // A repeated user id overwrites the earlier member.
        results.recordMap.put(item.getUserId(), item);
        // The null check avoids unboxing a null id; the member with id -1 supplies the result's
        // flags.
        if (item.getUserId() != null && item.getUserId() == -1L) {
            results.flags = item.getRole();
        }
    }

    /**
     * Returns page ids in ascending position, each mapped to an empty list; the insertion order
     * later sets item order.
     */
    public final LinkedHashMap<Long, ArrayList<MediaItem2>> queryGroupedMedia() {
        final LinkedHashMap<Long, ArrayList<MediaItem2>> groupedMediaItems = (LinkedHashMap) new QueryBuilder(getContext(), ProviderContract.MiDrivePagesContract.CONTENT_URI)
                .where(MiDrivePagesTable.DRIVE_ID.equal(driveId))
                .orderBy(new OrderByClause(MiDrivePagesTable.POSITION).ascending())
                .withProjection(new MediaItemRecord4(MiDrivePagesTable.ID))
                .map(DriveItemLoader ::readRowId)
                .fold(new LinkedHashMap<>(), DriveItemLoader ::putNewGroup)
                .blockingGet();
        return groupedMediaItems;
    }

    public static Long readRowId(MediaItemRecord4 item) throws Exception {
        return item.getNullableLong(MiDrivePagesTable.ID);
    }

    public static LinkedHashMap putNewGroup(LinkedHashMap groupedMediaItems, Long col) throws Exception {
        // A repeated page id replaces its earlier list with a new empty one.
        groupedMediaItems.put(col, new ArrayList<>());
        return groupedMediaItems;
    }

    private void buildResult(final ItemIndex result, final PagedItemsCollection collection) {
        // Loaded first because the fold may set lastId, which is read right after.
        CoverCache index = loadDriveIndex(result);

        FontFace defaultFace = null;
        if (result.lastId != null)
            defaultFace = index.get(result.lastId);
        // Falls back to a new face when lastId is null or has no style entry.
        if (defaultFace == null)
            defaultFace = new FontFace(getContext(), false);

        result.owner = defaultFace;

        // Build metadata list and grouped item list
        LinkedHashMap<Long, ArrayList<MediaItem2>> itemMap = queryGroupedMedia();

        int count = 0;

        Cursor items = new QueryBuilder(getContext(), ProviderContract.MiDriveItemsContract.CONTENT_URI)
                .where(MiDriveItemsTable.MI_DRIVE_ID.equal(driveId)
                        .and(FileIdColumn.DESIRED_STATE.isNotNull()))
                .distinct()
                .orderBy(new OrderByClause(MiDriveItemsTable.POSITION).ascending(),
                        new OrderByClause(FileIdColumn.ENCODED_ON).ascending(),
                        new OrderByClause(FileIdColumn.MODIFIED_ON).ascending())
                .query(MediaItem2.FULL_PROJECTION);
        try {
            // Keeps only drive items with a desired state, distinct, ordered by position, then
            // encoded and modified time.
            for (MediaItem2 item; items.moveToNext(); ) {

                // Receives the running count of items grouped so far.
                item = MediaItem2.fromCursorExtended(items, count);

                // Check matching id
                ArrayList<MediaItem2> group = itemMap.get(item.getRevision());

                // Items are grouped by revision against page ids; an unmatched item still gets
                // metadata and the selection check but is not output.
                if (group != null) {
                    group.add(item);
                    // Counts only grouped items, which sizes the collections below.
                    count++;
                }

                if (item.hasTitleOrDescription()) {
                    // Style comes from the item's remote revision, else the default face.
                    FontFace face = index.get(item.getRemoteRevision());

                    if (face == null)
                        face = defaultFace;

                    item.setMetadata(new TextBlock(face, item.getTitle(), item.getDescription(), 1.0f));
                }

                // If several items match, the last one sets minKey.
                if (selectedItemId == item.getLocalId())
                    result.minKey = item.getMediaId();
            }
        } finally {
            items.close();
        }

        collection.items = new ArrayList<>(count);
        collection.itemsById = new HashMap<>(count);
        collection.itemsByMediaId = new HashMap<>(count);

        // Output order is page position first, then query order within a page. itemsById is keyed
        // by media id and itemsByMediaId by local id.
        for (ArrayList<MediaItem2> list : itemMap.values()) {
            for (MediaItem2 item : list) {
                MediaItem8 mediaItem = result.addEntry(collection, item);
                collection.items.add(mediaItem);
                collection.itemsById.put(item.getMediaId(), mediaItem);
                collection.itemsByMediaId.put(item.getLocalId(), mediaItem);
            }
        }
    }

    public final CoverCache loadDriveIndex(final ItemIndex loaderResult) {
        // Folds every style row into one CoverCache built on the computation scheduler.
        CoverCache index = (CoverCache) new QueryBuilder(getContext(), DriveStylesContract.getContentUri())
                .withProjection(new BaseQuery<>(DriveStylesTable.getSchema(),
                        new Column[]{DriveStylesTable.idColumn, DriveStylesTable.flagsColumn,
                        DriveStylesTable.titleFontColumn, DriveStylesTable.titleColorColumn,
                        DriveStylesTable.titleSizeColumn, DriveStylesTable.titleLineHeightColumn,
                        DriveStylesTable.textFontColumn, DriveStylesTable.textColorColumn,
                        DriveStylesTable.textSizeColumn, DriveStylesTable.textLineHeightColumn,
                        DriveStylesTable.backgroundColumn}))
                .fold(new CoverCache(getContext(), SchedulerProvider.getComputationScheduler())
                        , (info, folderRecord) -> readFolderCache(loaderResult, info, folderRecord))
                .blockingGet();
        return index;
    }

    public static CoverCache readFolderCache(ItemIndex loaderResult, CoverCache index, BaseQuery item) throws Exception {
        final long faceId = item.getLong(DriveStylesTable.idColumn);
        // The first cover-styled row sets lastId only if the folder query left it null; later
        // cover rows do not change it.
        if (StyleFlags.isCoverStyle(item.getInt(DriveStylesTable.flagsColumn))
                && loaderResult.lastId == null) {
            loaderResult.lastId = faceId;
        }
        // put's return value is kept and passed on as the fold accumulator.
        index = index.put(faceId, new FontConfig(item));
        return index;
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Queued with the drive id and tagged by this loader.
        scheduler.enqueueType2(this, driveId);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        scheduler.removeByTag(this);
    }

    public final void applyCommentCounts(PagedItemsCollection collection) {
        // Counts new comments per media item: rows with a media item id and a non-zero new flag,
        // grouped by that id.
        Cursor commentCountCursor = new QueryBuilder2()
                .setUri(ProviderContract.MiDrivesContract.buildCommentsUri(driveId))
                .whereNotNull("mi_drive_comment_media_item_id")
                .whereNotZero("mi_drive_comment_is_new")
                .groupBy("mi_drive_comment_media_item_id")
                .query(getContext().getContentResolver(),
                        new String[]{"mi_drive_comment_media_item_id", "count(*)"});
        try {
            while (commentCountCursor.moveToNext()) {
                long mediaItemId = commentCountCursor.getLong(0);
                int count = commentCountCursor.getInt(1);
                // Zero counts and ids missing from the collection are skipped; items without a row
                // keep their existing commentCount.
                if (count != 0) {
                    MediaItem8 item = collection.itemsByMediaId.get(mediaItemId);
                    if (item != null)
                        item.commentCount = count;
                }
            }
        } finally {
            commentCountCursor.close();
        }
    }
}
