/*
 * Pushes tag deletions to the server one tag at a time. In each loop of run, loadTagState reads
 * the first tag row whose state matches hasMaskedFlags(2, 1) into the tagId, cloudId and tagName
 * fields. syncDeleteTag then sends a DELETE to tags/{cloudId} and updates the local table from the
 * answer. The loop ends with Ok when no row matches, or with the first non-Ok result.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.concurrent.locks.Lock;

public final class DeleteTagSyncTask implements ChallengeAction {
    public long tagId;
    public long cloudId;
    public String tagName;

    private void deleteLocalTag(SQLiteDatabase db, SyncContext syncContext) {
        TagTable.getTable().newDeleter(db).where(TagTable.tagId.equal(tagId)).execute();
    }

    private SyncResult syncDeleteTag(TaskContext taskContext) {
        Logger5.info("SyncDeleteTags", "deleting tagId=%s cloudId=%s name='%s'", tagId, cloudId, tagName);

        // The write lock is held across both the request and the follow-up transaction and is
        // released in finally on every path, including exceptions.
        final Lock lock = taskContext.getWriteLock();
        lock.lock();
        try {
            Collection2 url = taskContext.getUrlBuilder().addPathSegment("tags").addPathSegment(String.valueOf(cloudId)).build();

            ResponseHeaders response = taskContext.getApiClient().delete(url,null);
            int statusCode = response.getStatusCode();
            // A 404 is handled like 200, so a tag already gone on the server is still removed
            // locally.
            if (statusCode == 200 || statusCode == 404) {
                taskContext.runInTransaction((db, syncContext) -> deleteLocalTag(db, syncContext));
                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn("SyncDeleteTags", "network error: %s", response.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn("SyncDeleteTags", "server error: %s", statusCode);
                return SyncResult.ServerError;
            } else {
                // For any other status the row is kept, state bit 1 is set through markTagDeleted,
                // and Ok is returned.
                Logger5.error("SyncDeleteTags", "unexpected response: %s", statusCode);
                taskContext.runInTransaction((db, syncContext) -> markTagDeleted(db, syncContext));
                return SyncResult.Ok;
            }
        }
        finally {
            lock.unlock();
        }
    }

    public final void markTagDeleted(SQLiteDatabase db, SyncContext syncContext) {
        TagTable.getTable().update(db)
            .set(new EntryBuilder().put(TagTable.state, TagTable.state.bitOr(1)))
            .where(TagTable.tagId.equal(tagId))
            .execute();

        syncContext.addUri(ProviderContract.TagsContract.CONTENT_URI);
    }

    private boolean loadTagState(TaskContext taskContext) {
        // Long.MIN_VALUE marks that no row was read; readTagRow overwrites it only when the cursor
        // yields a row, so the return value tells whether a tag is pending.
        tagId = Long.MIN_VALUE;

        TagTable.compile(taskContext.getDatabase())
            .where(TagTable.state.hasMaskedFlags(2, 1))
            .limit(1)
            .observeCursor(TagTable.tagId, TagTable.tagCloudId, TagTable.tagName)
            .forEach(this::readTagRow)
        ;
        return tagId != Long.MIN_VALUE;
    }

    public final void readTagRow(Cursor cursor) throws Exception {
        tagId = cursor.getLong(0);
        cloudId = cursor.getLong(1);
        tagName = cursor.getString(2);
    }

    @Override public SyncResult run(TaskContext taskContext) {
        while (true) {
            if (!loadTagState(taskContext)) {
                return SyncResult.Ok;
            }

            SyncResult result = syncDeleteTag(taskContext);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
    }
}
