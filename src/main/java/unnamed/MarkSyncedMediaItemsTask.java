/*
 * Finds FileIdColumn rows whose CLOUD_ID is in mediaItemIds. It runs the upload-complete task for
 * each matching row; if none matched, it falls back to one id that had no row at all. The fallback
 * also sets media_item_sync_info to 1 on the media_items row for mediaItemId and marks
 * mediaItemSync dirty. Rows owned by another user count as found, so if every id has a row but
 * none match, nothing runs and Continue is returned.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Runs MediaItemUploadCompleteTask for mediaItemId against each listed id that has a row owned by userId or
 * by no one.
 */
public final class MarkSyncedMediaItemsTask implements SyncOperation<SyncResult> {

    public final Context context;
    public final long mediaItemId;
    public final long userId;
    public final ArrayList<Long> mediaItemIds;

    public MarkSyncedMediaItemsTask(Context context,
                                    long mediaItemId,
                                    long userId,
                                    ArrayList<Long> mediaItemIds) {
        this.context = context;
        this.mediaItemId = mediaItemId;
        this.userId = userId;
        this.mediaItemIds = mediaItemIds;
    }

    @Override
    public SyncResult execute(SQLiteDatabase usersRepository, SyncContext syncContext) {
        // An empty list skips the query and returns Continue.
        if (mediaItemIds.size() == 0) {
            return SyncResult.Continue;
        }
        // The lambda below can't assign a captured local, so the flag lives in an array element.
        boolean[] synced = {false};  // Wrap in a single-element array
        HashSet<Long> notFound = new HashSet<Long>(mediaItemIds);
        // peek removes every returned row's cloud id before the user filter. notFound therefore
        // ends up holding only ids with no row at all; for example, ids {10, 20, 30} with rows for
        // 10 and 20, both owned by another user, leave {30}.
        FileIdColumn.selectFrom(usersRepository)
                .where(FileIdColumn.CLOUD_ID.in(mediaItemIds)) // the server's file ids that a duplicate check found
                .queryAs(new MediaItemRecord2(FileIdColumn.CLOUD_ID, FileIdColumn.LOCAL_ITEM_ID))
                .peek(mediaItemRecord -> removeFromSet(notFound, mediaItemRecord))
                .filter(this::matchesUser)
                .collect()
                .forEach(mediaItem ->
                        syncItem(usersRepository, syncContext, synced, mediaItem)
                );

        if (synced[0])   // Access the value from the array
            return SyncResult.Ok;
        if (notFound.size() != 0) {
            // When several ids are missing, HashSet iteration order decides which one is used;
            // only that one gets the task.
            long notFoundId = notFound.iterator().next();
            new MediaItemUploadCompleteTask(context, mediaItemId, notFoundId, 3, 0L).execute(usersRepository, syncContext);

            ContentValues values = new ContentValues();
            values.put("media_item_sync_info", Integer.valueOf(1));

            // The update is keyed by the task's own mediaItemId, not by the missing cloud id.
            new QueryBuilder2()
                    .whereEquals("media_item_id", mediaItemId)
                    .update(usersRepository, "media_items", values);
            syncContext.markDirty(FactoryRegistry.mediaItemSync);

            return SyncResult.Ok;
        }
        return SyncResult.Continue;
    }

    public static void removeFromSet(HashSet<Long> notFound, MediaItemRecord2 mediaItemRecord) throws Exception {
        notFound.remove(mediaItemRecord.getCloudId());
    }

    public final boolean matchesUser(MediaItemRecord2 mediaItem) throws Exception {
        // A row with no merge id matches every user.
        return mediaItem.getMergeId() == null || mediaItem.getMergeId().longValue() == userId;
    }

    public final void syncItem(SQLiteDatabase usersRepository, SyncContext syncContext, boolean[] synced, MediaItemRecord2 mediaItem) {
        // This local shadows the field: the row's cloud id goes second, and this.mediaItemId goes
        // first.
        Long mediaItemId = mediaItem.getCloudId();
        new MediaItemUploadCompleteTask(context, this.mediaItemId, mediaItemId, 3, 0L).execute(usersRepository, syncContext);
        synced[0] = true;  // Modify the value inside the array
    }
}
