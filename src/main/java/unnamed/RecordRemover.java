package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * execute updates matching comment rows rather than deleting them.
 */
public final class RecordRemover implements ChallengeAction, DatabaseTransaction {

    public final long recordId;
    public final String recordName;

    @Override
    public SyncResult run(TaskContext ctx) {
        // Only queues this action; the database work happens later in execute.
        ctx.runInTransaction(this);
        return SyncResult.Ok;
    }

    public RecordRemover(long commentId, String commentText) {
        recordId = commentId;
        recordName = commentText;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {
        EntryBuilder values = new EntryBuilder();
        values.putString(MiDriveCommentsTable.messageColumn, recordName);
        values.putLong(MiDriveCommentsTable.syncMessageColumn, 1L);

        // Changes the row with the given comment id whose text differs (IS NOT), so a repeat of the
        // same text changes nothing. CommentAdapter offers Edit on the user's own comments and, to an
        // owner or co-owner, on others'.
        long affectedRows = MiDriveCommentsTable
                .getSchema()
                .update(db)
                .where(MiDriveCommentsTable.commentIdColumn.equal(recordId)
                        .and(MiDriveCommentsTable.messageColumn.isNot(recordName)))
                .set(values)
                .execute();

        // Notifies only when a row was actually changed.
        if (affectedRows != 0) {
            ctx.markDirty(SyncEvent.COMMENTS);
            ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
        }
    }
}
