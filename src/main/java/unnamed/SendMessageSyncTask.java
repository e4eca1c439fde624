/*
 * Sends one locally stored drive comment, identified by its row id dbId, to the family drive API
 * and records the outcome in the comments table. run first reads the comment text, the local drive
 * id and two cloud ids into instance fields through a join, so loadMiDriveIds must run before
 * postComment. A successful post stores the returned comment id on the row through markSent, and a
 * failed post flags the row through markFailed. Each write runs in the task context's transaction,
 * and run returns Ok on every path.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.concurrent.TimeUnit;

public final class SendMessageSyncTask implements ChallengeAction {
    public final FamilyDriveApi api;
    public final long dbId;
    /**
     * Filled by loadRow. It stays null when no row matches dbId or when the joined cloud id is
     * null, and either case makes run stop before posting.
     */
    public Long miDriveCloudId;
    public Long miDriveId;
    public String commentText;
    public long commentId;
    public long localId;

    public SendMessageSyncTask(long dbId) {
        this.dbId = dbId;
        this.api = ServiceLocator.getInstance().getFamilyDriveApi();
    }

    @Override
    public SyncResult run(TaskContext context) {
        // Long.MIN_VALUE is treated as having no comment row to send.
        if(dbId == Long.MIN_VALUE) {
            Logger5.info("SendMessageSyncTask", "midrive: comment dbId is empty");
            return SyncResult.Ok;
        }

        SQLiteDatabase db = context.getDatabase();
        loadMiDriveIds(db);
        if(miDriveCloudId == null) {
            Logger5.info("SendMessageSyncTask", "midrive: miDriveCloudId is null");
            return SyncResult.Ok;
        }
        postComment(context);
        return SyncResult.Ok;
    }

    public final void loadRow(BaseQuery rs) throws Exception {
        // localId is the comment row's drive id. It later scopes the duplicate delete and fills an
        // inserted row.
        localId = rs.getLong(MiDriveCommentsTable.miDriveIdColumn);
        miDriveCloudId = rs.getNullableLong(ColumnSet.CLOUD_ID);
        miDriveId = rs.getNullableLong(MiDriveItemsTable.CLOUD_ID); // the drive item's cloud id, the items segment of the comment's POST
        commentText = rs.getString(MiDriveCommentsTable.messageColumn);
    }

    /**
     * Duplicates holding the same cloud id are removed first; then this row gets the cloud id and
     * a cleared failed state. If the update touches no row, a new row is inserted with those
     * values plus the drive id, desiredState 0 and userId -1, and factory21 is marked dirty.
     */
    public final void markSent(SQLiteDatabase db, SyncContext context) {
        // drop other rows of this drive that already hold the posted comment
        MiDriveCommentsTable.getSchema().newDeleter(db).where(MiDriveCommentsTable.miDriveIdColumn.equal(localId)
                .and(MiDriveCommentsTable.cloudIdColumn.equal(commentId)
                        .and(MiDriveCommentsTable.commentIdColumn.notEqual(dbId))))
                .count();
        EntryBuilder values = new EntryBuilder();
        values.putLong(MiDriveCommentsTable.cloudIdColumn, commentId);
        values.putLong(MiDriveCommentsTable.failedStateColumn, 0);
        int rows = MiDriveCommentsTable.getSchema().update(db)
                .where(MiDriveCommentsTable.commentIdColumn.equal(dbId))
                .set(values).execute();

        if(rows == 0) {
            values.putLong(MiDriveCommentsTable.miDriveIdColumn, localId);
            values.putLong(MiDriveCommentsTable.desiredStateColumn, 0L);
            values.putLong(MiDriveCommentsTable.userIdColumn, -1L);
            MiDriveCommentsTable.getSchema().newQuery(db)
                    .setValues(values).executeInsert();

            context.markDirty(FactoryRegistry.factory21);
        }
        context.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
    }

    public final void markFailed(SQLiteDatabase db, SyncContext context) {
        EntryBuilder values = new EntryBuilder();
        values.putLong(MiDriveCommentsTable.failedStateColumn, 1);
        int failedRows = MiDriveCommentsTable.getSchema().update(db)
                .set(values)
                .where(MiDriveCommentsTable.commentIdColumn.equal(dbId))
                .execute();
        // Observers are notified only when a row was actually flagged.
        if(failedRows != 0)
            context.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
    }

    public final void loadMiDriveIds(SQLiteDatabase db) {
        MiDriveCommentsTable.createTable(db)
                .join(MiDriveCommentsTable.getAccountJoinQuery(), MiDriveCommentsTable.getDriveJoinQuery())
                .where(MiDriveCommentsTable.commentIdColumn.equal(dbId))
                .queryAs(new BaseQuery<>(new Column[]{MiDriveCommentsTable.miDriveIdColumn, ColumnSet.CLOUD_ID, MiDriveItemsTable.CLOUD_ID, MiDriveCommentsTable.messageColumn}))
                .forEach(this::loadRow)
                .execute();
    }

    public final void commitSent(TaskContext context) {
        context.runInTransaction((db, syncContext) -> markSent(db, syncContext));
    }

    public final void postComment(TaskContext context) {
        // setFromTime gets the drive's cloud id, setToTime gets the item cloud id from the joined
        // items table, and setLabel gets the comment text.
        RangeQuery req = new RangeQuery.Builder()
                .setFromTime(miDriveCloudId)
                .setToTime(miDriveId)
                .setLabel(commentText)
                .build();

        // Runs the request on the context's scheduler and blocks until it ends; on error,
        // onPostError's source replaces the request.
        CommentRef result = (CommentRef) api.postComment(req)
                .subscribeOn(context.getScheduler())
                .toMaybe()
                .onErrorResumeNext(e -> onPostError(e))
                .blockingGet();

        // A null result is taken as a failed post, and the row is flagged instead.
        if(result != null) {
            commentId = result.commentId;
            commitSent(context);
        } else
            markPending(context);
    }

    public final void markPending(TaskContext context) {
        context.runInTransaction((db, syncContext) -> markFailed(db, syncContext));
    }

    /**
     * Logs the error at debug level and returns SettingsSource.empty() delayed by two seconds in
     * place of the failed request.
     */
    public static SettingsSource onPostError(Throwable e) throws Exception {
        Logger5.debug("SendMessageSyncTask", "midrive: post comment error", e);
        return SettingsSource.empty().delay((long) 2, TimeUnit.SECONDS);
    }
}
