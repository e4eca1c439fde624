package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Deletes a page of a drive: the page is marked pending deletion at once, and a DeletePageEntry
 * is queued for CloudQueueTask, which deletes it in the cloud and then locally (or clears the
 * mark again when the server refuses).
 */
public final class DeleteMiDrivePageAction implements ChallengeAction, DatabaseTransaction {

    public final DeleteMiDrivePageArgs args;

    public DeleteMiDrivePageAction(DeleteMiDrivePageArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        context.getService(EntryIndex.class).add(args.getMiDriveId(),
                new DeletePageEntry(args.getMiDriveId(), args.getPageId()));
        context.markDirty(FactoryRegistry.factory13);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        PageQueries.updateQuery()
                .update(db)
                .where(MiDrivePagesTable.ID.equal(args.getPageId()).and(MiDrivePagesTable.DRIVE_ID.equal(args.getMiDriveId())))
                .set(new EntryBuilder().putLong(MiDrivePagesTable.PENDING_DELETE, 1L))
                .execute();
        syncContext.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
    }
}
