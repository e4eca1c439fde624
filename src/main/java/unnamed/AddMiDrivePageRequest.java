package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Adds a page to a drive after the page that the section line was dragged under (its page index):
 * the page row is written there, the later pages move down one, and the items that the line left
 * under it (placed on page -1 by OfflineDriveFragment.applyFilter) move to it, as the text card's
 * DriveItemWidthUpdate does with its card. The server's page is made by the queued
 * AddPageOperation (POST familydrive/{id}/pages with the shifted items), which CloudQueueTask sends.
 */
public final class AddMiDrivePageRequest extends MiDriveLayoutUpdate {

    public final AddMiDrivePageAction args;
    public long newPageId = Long.MIN_VALUE;

    public AddMiDrivePageRequest(AddMiDrivePageAction args) {
        super(args);
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        VideoSegment[] before = queryItems(context.getDatabase());
        context.runInTransaction(this);
        try (Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_id", driveId)
                .queryDatabase(context.getDatabase(), "mi_drives", new String[]{"mi_drive_cloud_id"})) {
            if (cursor.moveToNext()) {
                context.getService(EntryIndex.class).add(driveId, new AddPageOperation(driveId, cursor.getLong(0),
                        newPageId, args.getName(), before, buildItems()));
            }
        }
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        int position = args.getPageIndex() + 1;
        db.execSQL("update mi_drive_pages set position=position+1, actual_position=actual_position+1"
                + " where mi_drive_page_mi_drive_id=? and position>=?", new Object[]{driveId, position});
        newPageId = MiDrivePagesTable.getTable().newQuery(db)
                .setValues(new EntryBuilder()
                        .putLong(MiDrivePagesTable.DRIVE_ID, driveId)
                        .putString(MiDrivePagesTable.NAME, args.getName())
                        .putLong(MiDrivePagesTable.POSITION, position)
                        .putLong(MiDrivePagesTable.ACTUAL_POSITION, position)
                        // Made here with its items in place: the drive's list shows it (the list stops at a page not loaded).
                        .putLong(MiDrivePagesTable.LOADED, 1))
                .executeInsert();
        for (int i = 0; i < pageIds.length; i++) {
            pageIds[i] = newPageId;
        }
        super.execute(db, syncContext);
        syncContext.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        syncContext.markDirty(FactoryRegistry.factory13);
    }
}
