/*
 * Keeps a drive's local comment table in step with the server's list and applies local deletions.
 * A sync loads the cloud-backed comments with loadComments, passes each server comment with its
 * cached entry (or null) to upsertComment, then calls deleteUnmarked. The seen flag on
 * CachedComment links these steps, so one map must go through all three in that order. Each write
 * registers the comments content URI.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Collection;
import java.util.HashMap;

public class DriveCommentStore {

    /**
     * Comments whose seen flag is still false were not in the latest server list. Their local ids
     * are joined into one IN list; nothing runs when the map is empty or every comment was seen.
     */
    public static void deleteUnmarked(SQLiteDatabase db, SyncContext ctx, HashMap<Long, CachedComment> comments) {
        StringBuilder ids = null;
        for (CachedComment m : comments.values()) {
            if (!m.seen) {
                if (ids == null) {
                    ids = new StringBuilder(String.valueOf(m.id));
                } else {
                    ids.append(',').append(m.id);
                }
            }
        }

        if (ids != null) {
            new QueryBuilder2()
                    .setTable("mi_drive_comments")
                    .whereRaw("mi_drive_comment_id IN (" + ids.toString() + ")")
                    .delete(db);
            ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
        }
    }

    /**
     * Returns at once when there are no ids. With both flags the rows are deleted. With locally
     * alone, only rows with desired_state 0 are deleted. With everywhere alone, rows with a cloud
     * id get desired_state 0 and factory21 is marked dirty, and rows without one are deleted. With
     * neither flag nothing happens.
     */
    public static void deleteComments(SQLiteDatabase db, SyncContext ctx, Collection<Long> commentsToDelete, boolean everywhere, boolean locally) {
        if (commentsToDelete.size() == 0) {
            return;
        }

        String filter = "mi_drive_comment_id IN (" + StringUtils.join(",", commentsToDelete) + ")";
        if (everywhere && locally) {
            if (db.delete("mi_drive_comments", filter, null) != 0) {
                ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
            }
        } else if (locally) {
            ContentValues values = new ContentValues();
            values.putNull("mi_drive_comment_cloud_id");

            if (db.delete("mi_drive_comments", filter + " AND mi_drive_comment_desired_state=0", null) != 0) {
                ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
            }
        } else if (everywhere) {
            ContentValues values = new ContentValues();
            values.put("mi_drive_comment_desired_state", 0);

            int changedRows = db.update("mi_drive_comments", values, filter + " AND mi_drive_comment_cloud_id IS NOT NULL", null);
            int deletedRows = db.delete("mi_drive_comments", filter + " AND mi_drive_comment_cloud_id IS NULL", null);
            if (changedRows != 0) {
                ctx.markDirty(FactoryRegistry.factory21);
            }
            if (changedRows != 0 || deletedRows != 0) {
                ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
            }
        }
    }

    /**
     * Loads only comments that have a cloud id, keyed by that cloud id. Null user and media ids
     * stay null, and the cursor is closed even if reading fails.
     */
    public static HashMap<Long, CachedComment> loadComments(SQLiteDatabase db, long miDriveId) {
        // Warning: keep the indices used below in sync with this query.
        Cursor cursor = new QueryBuilder2()
                .setTable("mi_drive_comments")
                .whereEquals("mi_drive_comment_mi_drive_id", miDriveId)
                .whereNotNull("mi_drive_comment_cloud_id")
                .useCustomQuery()
                .queryTable(db,
                        new String[]{
                                "mi_drive_comment_id",
                                "mi_drive_comment_cloud_id",
                                "mi_drive_comment_user_id",
                                "mi_drive_comment_media_item_id",
                                "mi_drive_comment_message",
                                "mi_drive_comment_sync_message",
                                "mi_drive_comment_created_on",
                                "mi_drive_comment_modified_on",
                                "mi_drive_comment_is_new",
                        });
        try {
            HashMap<Long, CachedComment> result = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CachedComment m = new CachedComment();
                m.id = cursor.getString(0);
                m.cloudId = cursor.getLong(1);
                m.userId = cursor.isNull(2) ? null : (Long) cursor.getLong(2);
                m.mediaItemId = cursor.isNull(3) ? null : (Long) cursor.getLong(3);
                m.message = cursor.getString(4);
                m.syncMessage = cursor.getInt(5) != 0;
                m.createdOn = cursor.getLong(6);
                m.modifiedOn = cursor.getLong(7);
                m.isNew = cursor.getInt(8) != 0;

                result.put(m.cloudId, m);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * cv is reused and cleared first. A new comment (cached null) gets every column plus
     * desired_state 1 and is inserted, which throws on failure. For a cached one, only differing
     * columns are written. The message is kept while syncMessage is set. is_new only goes from
     * true to false: cached true with server false writes false, and cached false with server true
     * writes nothing. The row is marked seen and updated only if cv is non-empty.
     */
    public static void upsertComment(SQLiteDatabase db, SyncContext ctx, ContentValues cv, long miDriveId, CachedComment cached, Comment m, Long mediaItemId) {
        long cloudId = m.id;
        Long contributorId = ctx.normalizeBoxedId(m.contributor != null ? m.contributor.accountId : null);
        String message = m.message;
        long createdOn = m.createdOn;
        long modifiedOn = m.modifiedOn;
        boolean isNew = m.isNew;

        cv.clear();

        if (cached == null) {
            cv.put("mi_drive_comment_mi_drive_id", miDriveId);
            cv.put("mi_drive_comment_cloud_id", cloudId);
            cv.put("mi_drive_comment_desired_state", 1);
        }

        if (cached == null || !PrimitiveArrays.equalsNullable(cached.userId, contributorId)) {
            cv.put("mi_drive_comment_user_id", contributorId);
        }

        if (cached == null || !PrimitiveArrays.equalsNullable(cached.mediaItemId, mediaItemId)) {
            cv.put("mi_drive_comment_media_item_id", mediaItemId);
        }

        if (cached == null || (!cached.syncMessage && !StringUtils.equal(cached.message, message))) {
            cv.put("mi_drive_comment_message", message);
        }

        if (cached == null || cached.createdOn != createdOn) {
            cv.put("mi_drive_comment_created_on", createdOn);
        }

        if (cached == null || cached.modifiedOn != modifiedOn) {
            cv.put("mi_drive_comment_modified_on", modifiedOn);
        }

        if (cached == null || (cached.isNew && !isNew)) {
            cv.put("mi_drive_comment_is_new", isNew);
        }

        if (cached == null) {
            db.insertOrThrow("mi_drive_comments", null, cv);
            ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
        } else {
            cached.seen = true;
            if (cv.size() != 0) {
                db.update("mi_drive_comments", cv, "mi_drive_comment_id=?", new String[]{cached.id});
                ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
            }
        }
    }
}
