package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Marks every item of a drive as seen: the drive's unseen items counter goes to 0 and its items
 * lose their "new" flag. This is a local state update.
 */
public final class ResetUnseenItemsAction implements ChallengeAction, DatabaseTransaction {

    public final long driveId;

    public ResetUnseenItemsAction(long driveId) {
        this.driveId = driveId;
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        ctx.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {
        EntryBuilder driveValues = new EntryBuilder();
        driveValues.putLong(ColumnSet.UNSEEN_ITEMS, 0L);
        long drives = ColumnSet.getTable().update(db)
                .where(ColumnSet.ID.equal(driveId).and(ColumnSet.UNSEEN_ITEMS.notEqual(0L)))
                .set(driveValues)
                .execute();
        EntryBuilder itemValues = new EntryBuilder();
        itemValues.putLong(MiDriveItemsTable.IS_NEW, 0L);
        long items = MiDriveItemsTable.getTable().update(db)
                .where(MiDriveItemsTable.MI_DRIVE_ID.equal(driveId).and(MiDriveItemsTable.IS_NEW.notEqual(0L)))
                .set(itemValues)
                .execute();
        if (drives != 0) {
            ctx.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        }
        if (items != 0) {
            ctx.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        }
    }
}
