package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Sets the cover of a drive page: the drive item it shows and the part of it in view. The page's
 * header is then marked changed (SYNC_INFO), which MiDriveCoverSync sends to the server.
 */
public final class ChangePageCoverAction implements ChallengeAction, DatabaseTransaction {

    public final MiDrivePageArgs args;

    public ChangePageCoverAction(MiDrivePageArgs args) {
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
                        .putLong(MiDrivePagesTable.ITEM_ID, args.getCoverItemId())
                        .putBytes(MiDrivePagesTable.BOUNDS, args.getCoverPosition())
                        .putLong(MiDrivePagesTable.SYNC_INFO, 1L))
                .execute();
        if (count != 0) {
            context.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
            context.markDirty(FactoryRegistry.pagesFactory);
        }
    }
}
