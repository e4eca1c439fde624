/*
 * Pushes locally removed media item tags to the cloud, one row at a time. run repeatedly loads one
 * pending tag row and sends a DELETE for it. It stops at the first result other than Ok, or when
 * no rows remain. Each request is made under the context's write lock, and on every Ok path the
 * local row is then changed in a transaction so the same row cannot match again.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.concurrent.locks.Lock;

public class RemoveTagSyncTask implements ChallengeAction {

    /**
     * Filled by loadPendingTag and read by removeTagFromCloud; tagName holds the URL-encoded name.
     */
    public long tagId;
    public long cloudItemId;
    public String tagName;

    private SyncResult removeTagFromCloud(final TaskContext context) {
        final Lock lock = context.getWriteLock();
        lock.lock();
        try {
            Logger3.debug("SyncRemoveMediaItemTags", "removing tag from media item cloud id = " + cloudItemId + ": " + tagName);
            // The tag name was URL-encoded in loadPendingTag so it can sit inside this path.
            String endpoint = "/mediaitems/" + cloudItemId + "/tags/" + tagName;
            ResponseHeaders response = context.getApiClient().delete(endpoint, null);
            final int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                // Copied into a final local so the anonymous transaction can use it.
                final long tagId = this.tagId;
                context.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase database, SyncContext syncContext) {

                        ContentValues values = new ContentValues();
                        // Rows with desired state 1 stay but are marked as having no cloud copy,
                        // while rows with desired state 0, the one just sent, are deleted.
                        values.put("media_item_tag_has_cloud_copy", Integer.valueOf(0));

                        new QueryBuilder2().whereEquals("media_item_tag_id", tagId)
                                .whereEquals("media_item_tag_desired_state", 1)
                                .update(database, "media_item_tags", values);

                        new QueryBuilder2().whereEquals("media_item_tag_id", tagId)
                                .whereEquals("media_item_tag_desired_state", 0)
                                .delete(database, "media_item_tags");

                        // Adds the tags content URI to the sync context after both writes.
                        syncContext.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
                    }
                });
                return SyncResult.Ok;
            }

            // Network and server errors leave the row untouched, so run stops and the row is
            // selected again on a later run.
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger3.warn("SyncRemoveMediaItemTags", "network error: " + response.errorMessage);
                return SyncResult.NetworkError;
            }

            if (HttpStatus.isServerError(statusCode)) {
                Logger3.warn("SyncRemoveMediaItemTags", "server error: " + statusCode);
                return SyncResult.ServerError;
            }

            // Any other status sets the row back to desired state 1 where it has a cloud copy, so
            // it no longer matches loadPendingTag's query; the method still reports Ok and the
            // loop moves on.
            Logger3.error("SyncRemoveMediaItemTags", "unexpected response: " + statusCode);
            final long tagId = this.tagId;
            context.runInTransaction(new DatabaseTransaction() {
                @Override
                public void execute(SQLiteDatabase database, SyncContext syncContext) {

                    ContentValues values = new ContentValues();
                    values.put("media_item_tag_desired_state", Integer.valueOf(1));

                    new QueryBuilder2().whereEquals("media_item_tag_id", tagId)
                            .whereNotZero("media_item_tag_has_cloud_copy")
                            .update(database, "media_item_tags", values);

                    syncContext.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
                }
            });
            return SyncResult.Ok;

        } finally {
            lock.unlock();
        }
    }

    private boolean loadPendingTag(TaskContext context) {
        // Selects at most one row: a tag with desired state 0 that still has a cloud copy, whose
        // media item has a cloud id and desired state -1, and whose tag type is not 1. The columns
        // come back in the order tag row id, cloud id, tag name.
        Cursor cursor = TagCloudTable.query().select(context.getDatabase()).join(TagCloudTable.mediaItemsJoin(), TagCloudTable.tagsJoin())
                .where(MediaItemTagSchema.desiredStateColumn.equal(0L).and(MediaItemTagSchema.hasCloudCopyColumn.isNotZero()).and(FileIdColumn.DESIRED_STATE.notEqual(2L)).and(FileIdColumn.CLOUD_ID.isNotNull())
                        .and(FileIdColumn.DESIRED_STATE.equal(-1L)).and(TagTable.tagType.notEqual(1L))).limit(1)
                .cursorForColumns(new String[]{MediaItemTagSchema.mediaItemTagIdColumn.qualifiedName(), FileIdColumn.CLOUD_ID.qualifiedName(), TagTable.tagName.qualifiedName()});
        try {
            // No pending row means run ends with Ok.
            if (!cursor.moveToNext()) {
                return false;
            }
            this.tagId = cursor.getLong(0);
            this.cloudItemId = cursor.getLong(1);
            this.tagName = DisplayUtils.urlEncode(cursor.getString(2));
        } finally {
            cursor.close();
        }
        return true;
    }

    @Override
    public SyncResult run(TaskContext context) {
        // The loop ends only because each Ok pass deletes or resets the row it handled; otherwise
        // the same row would be loaded forever.
        while (loadPendingTag(context)) {
            SyncResult result = removeTagFromCloud(context);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
        return SyncResult.Ok;
    }
}
