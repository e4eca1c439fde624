/*
 * Pushes locally edited comment messages to the cloud one at a time. run repeatedly picks one
 * comment whose message is flagged for sync and PUTs it to /familydrive/<drive cloud
 * id>/comments/<comment cloud id> under the context's write lock. It then clears the flag inside a
 * transaction. The loop stops at the first network or server error and returns that result, or
 * returns Ok once no flagged row is left.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.brirotix.provider.ProviderContract.MiDriveCommentsContract;

import java.net.HttpURLConnection;
import java.util.concurrent.locks.Lock;

public final class CommentSyncTask implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        for (; ; ) {
            CommentRow row = queryPendingComment(context.getDatabase());
            if (row == null) {
                return SyncResult.Ok;
            }

            SyncResult result = editComment(context, row.commentId, row.driveCloudId, row.commentCloudId, row.message);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
    }

    public final SyncResult editComment(TaskContext context, long commentId, long driveCloudId, long commentCloudId, String commentMessage) {
        JsonObject newMessageBody = new JsonObject();
        newMessageBody.addProperty("message", commentMessage);

        // The write lock is held across both the request and the database update, and the finally
        // block releases it on every return path.
        Lock shared = context.getWriteLock();
        shared.lock();
        try {
            Logger5.info("SyncEditMiDriveComments", "editing comment in midrive cloud id = " + driveCloudId
                    + "; comment cloud id = " + commentCloudId);
            String postUri = "/familydrive/" + driveCloudId + "/comments/" + commentCloudId;

            ResponseHeaders headers = context.getApiClient().put(postUri,
                    newMessageBody.toString(),
                    null);
            int statusCode = headers.getStatusCode();
            // Network and server errors return before the database is touched, so the sync flag
            // stays set and the comment is picked up again on a later run.
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn("SyncEditMiDriveComments", "network error: " + headers.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn("SyncEditMiDriveComments", "server error: " + statusCode);
                return SyncResult.ServerError;
            }
            // Any other non-200 status is only logged; the flag is still cleared below and Ok is
            // returned.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                Logger5.error("SyncEditMiDriveComments", "unexpected response: " + statusCode);
            }

            context.runInTransaction((d, c) -> saveCommentMessage(commentId, commentMessage, d, c));
            return SyncResult.Ok;
        } finally {
            shared.unlock();
        }
    }

    /**
     * The update matches both the id and the uploaded message. If the message was edited again
     * while the request was in flight, no row changes, the flag stays set, and run's next pass
     * sends the newer text. Adding the content URI lets observers of the comments table be
     * notified.
     */
    public static void saveCommentMessage(long commentId, String message, SQLiteDatabase database, SyncContext context) {
        ContentValues values = new ContentValues();
        values.put("mi_drive_comment_sync_message", 0);
        new QueryBuilder2()
                .whereEquals("mi_drive_comment_id", commentId)
                .whereEquals("mi_drive_comment_message", message)
                .update(database, "mi_drive_comments", values);
        context.addUri(MiDriveCommentsContract.CONTENT_URI);
    }

    /**
     * Selects at most one comment that is flagged for sync, has desired state 1 and a cloud id,
     * and whose drive also has desired state 1 and a cloud id. It returns null when none match,
     * and the cursor is closed on both paths.
     */
    public final CommentRow queryPendingComment(SQLiteDatabase database) {
        final Cursor cursor = new QueryBuilder2()
                .whereNotZero("mi_drive_comment_sync_message")
                .whereEquals("mi_drive_comment_desired_state", 1)
                .whereNotNull("mi_drive_comment_cloud_id")
                .whereEquals("mi_drive_desired_state", 1)
                .whereNotNull("mi_drive_cloud_id")
                .limit("1")
                .queryDatabase(database,
                        "mi_drive_comments LEFT OUTER JOIN mi_drives ON mi_drive_comment_mi_drive_id=mi_drive_id",
                        new String[]{
                                "mi_drive_comment_id",
                                "mi_drive_cloud_id",
                                "mi_drive_comment_cloud_id",
                                "mi_drive_comment_message"});
        try {
            if (cursor.moveToNext()) {
                CommentRow row = new CommentRow();
                row.commentId = cursor.getLong(0);
                row.driveCloudId = cursor.getLong(1);
                row.commentCloudId = cursor.getLong(2);
                row.message = cursor.getString(3);
                return row;
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    public static class CommentRow {
        public long commentId;
        public long driveCloudId;
        public Long commentCloudId;
        public String message;
    }
}
