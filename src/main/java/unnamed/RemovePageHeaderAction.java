package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Removes the header of a drive page: its name and cover are cleared and the page's info is
 * marked changed (SYNC_INFO), which MiDriveCoverSync sends to the server.
 */
public final class RemovePageHeaderAction implements ChallengeAction, DatabaseTransaction {

    public final MiDrivePageArgs args;

    public RemovePageHeaderAction(MiDrivePageArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase database, SyncContext context) {
        long count = MiDrivePagesTable.getTable().update(database)
                .where(MiDrivePagesTable.ID.equal(args.getPageId()))
                .set(new EntryBuilder()
                        .putString(MiDrivePagesTable.NAME, null)
                        .putNumber(MiDrivePagesTable.ITEM_ID, null)
                        .putBytes(MiDrivePagesTable.BOUNDS, null)
                        .putLong(MiDrivePagesTable.SYNC_INFO, 1L))
                .execute();
        if (count != 0) {
            context.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
            context.markDirty(FactoryRegistry.pagesFactory);
        }
    }
}
