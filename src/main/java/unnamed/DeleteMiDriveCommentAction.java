package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Deletes one of the user's drive comments: a comment that the server never got is removed at
 * once; one that it has is marked with desired state 0, which SyncDeleteMiDriveComments then
 * deletes on the server and removes here.
 */
public final class DeleteMiDriveCommentAction implements ChallengeAction, DatabaseTransaction {

    public final long commentId;

    public DeleteMiDriveCommentAction(long commentId) {
        this.commentId = commentId;
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        ctx.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {
        long removed = MiDriveCommentsTable.getSchema().newDeleter(db)
                .where(MiDriveCommentsTable.commentIdColumn.equal(commentId).and(MiDriveCommentsTable.cloudIdColumn.isNull()))
                .execute();
        EntryBuilder values = new EntryBuilder();
        values.putLong(MiDriveCommentsTable.desiredStateColumn, 0L);
        long marked = MiDriveCommentsTable.getSchema().update(db)
                .where(MiDriveCommentsTable.commentIdColumn.equal(commentId).and(MiDriveCommentsTable.cloudIdColumn.isNotNull()))
                .set(values)
                .execute();
        if (marked != 0) {
            ctx.markDirty(FactoryRegistry.factory21); // SyncDeleteMiDriveComments
        }
        if (removed + marked != 0) {
            ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
        }
    }
}
