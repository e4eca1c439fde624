/*
 * Records a finished upload in one database transaction. It reads the media item's id, name and
 * size. If no row exists it does nothing; otherwise it inserts a recent_uploads row stamped with
 * the current time and a derived status, then updates the item's flags for the given status code.
 * The insert comes first, so an insert failure stops the method before any flags change.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Collections;

public class RecentUploadTask implements DatabaseTransaction {

    /**
     * Holds the three media_items columns read by findMediaItem and passed to both writers.
     */
    public static class MediaItemInfo {
        public long fileSize;
        public String fileName;
        public long mediaItemId;
    }

    public final long mediaItemId;
    public final int statusCode;


    public RecentUploadTask(long mediaItemId, int statusCode) {
        this.mediaItemId = mediaItemId;
        this.statusCode = statusCode;
    }

    public static void insertRecentUpload(SQLiteDatabase db, SyncContext ctx, MediaItemInfo info, int statusCode) {
        ContentValues values = new ContentValues();

        values.put("recent_upload_media_item_id", info.mediaItemId);
        values.put("recent_upload_file_name", info.fileName);
        values.put("recent_upload_file_size", info.fileSize);
        // The finish time is wall-clock milliseconds at the moment of the insert, not the moment
        // of the upload itself.
        values.put("recent_upload_finished_on", System.currentTimeMillis());
        // Status 1 marks a failed upload; 2 (uploaded) and 3 (already on the server) are none.
        values.put("recent_upload_status", statusCode == 2 || statusCode == 3 ? 0 : 1);
        // The raw code is stored next to the derived status, so other codes remain
        // distinguishable.
        values.put("recent_upload_status_code", statusCode);

        // Throws on failure, which stops execute before markUploaded runs.
        db.insertOrThrow("recent_uploads", null, values);

        // Registers the recent uploads URI with the sync context for this change.
        ctx.addUri(ProviderContract.RecentUploadsContract.CONTENT_URI);
    }

    public static void markUploaded(SQLiteDatabase db, SyncContext ctx, MediaItemInfo info, int statusCode) {
        // Applies flag arguments -1 and 11 to just this one item, then applies the
        // status-code-specific update on the next call.
        MediaItemMergeHelper.updateMediaItemFlags(db, ctx, Collections.singleton(info.mediaItemId),
        -1, 11);

        MediaItemMergeHelper.updateFlagsForType(db, ctx, info.mediaItemId, statusCode);
    }

    public static MediaItemInfo findMediaItem(SQLiteDatabase db, long mediaItemId) {
        QueryBuilder2 qb = new QueryBuilder2();

        Cursor c = qb.whereEquals("media_item_id", mediaItemId).useCustomQuery()
        .queryDatabase(db, "media_items", new String[]{"media_item_id", "media_item_file_name", "media_item_file_size"});
        MediaItemInfo info = null;

        try {
            // Only the first matching row is read. With no row the method returns null.
            if (c.moveToNext()) {
                info = new MediaItemInfo();

                info.mediaItemId = c.getLong(0);
                info.fileName = c.getString(1);
                info.fileSize = c.getLong(2);
            }
        } finally {
            c.close();
        }

        return info;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {
        MediaItemInfo info = findMediaItem(db, mediaItemId);

        // A media item with no row leaves both tables untouched.
        if (info == null) return;

        insertRecentUpload(db, ctx, info, statusCode);
        markUploaded(db, ctx, info, statusCode);
    }
}
