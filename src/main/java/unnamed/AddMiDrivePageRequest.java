package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Adds a page to a drive at the given index: the page row is written with its name marked for
 * MiDriveCoverSync to send and the page positions for PagePositionSync, and the layout that came
 * with it is applied (MiDriveLayoutUpdate), with the items that the request's placeholder page id
 * names moved to the new page.
 */
public final class AddMiDrivePageRequest implements ChallengeAction, DatabaseTransaction {

    public final AddMiDrivePageAction args;
    public long newPageId = Long.MIN_VALUE;

    public AddMiDrivePageRequest(AddMiDrivePageAction args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        long[] pageIds = args.getPageIds();
        long[] itemIds = args.getItemIds();
        for (int i = 0; i < pageIds.length; i++) {
            if (pageIds[i] == args.getPageId() || args.getNewPageItemIds().contains(itemIds[i])) {
                pageIds[i] = newPageId;
            }
        }
        return new MiDriveLayoutUpdate(args).run(context);
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        newPageId = MiDrivePagesTable.getTable().newQuery(db)
                .setValues(new EntryBuilder()
                        .putLong(MiDrivePagesTable.DRIVE_ID, args.getMiDriveId())
                        .putString(MiDrivePagesTable.NAME, args.getName())
                        .putLong(MiDrivePagesTable.POSITION, args.getPageIndex())
                        .putLong(MiDrivePagesTable.ACTUAL_POSITION, args.getPageIndex())
                        .putLong(MiDrivePagesTable.SYNC_INFO, 1L))
                .executeInsert();
        syncContext.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        syncContext.markDirty(FactoryRegistry.pagesFactory);
        syncContext.markDirty(FactoryRegistry.factory55);
    }
}
