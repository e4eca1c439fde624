/*
 * Inserts a new text card row for a drive, then rewrites the page, column, position and width of
 * drive items from three parallel arrays. It records the content URI and a factory to mark dirty.
 * run gets the item list, has the context run this update in a transaction, then looks up the
 * drive's cloud id. If the drive row is found, it adds an entry built from the inserted row id and
 * both item lists to the EntryIndex.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Inserts a text card into a drive and updates the page, position and width of the drive items.
 */
public class DriveItemWidthUpdate extends MiDriveLayoutUpdate {

	public final AddTextCardAction mergeState;
	public long driveRowId;

	public DriveItemWidthUpdate(AddTextCardAction mergeState) {
		super(mergeState);
		this.mergeState = mergeState;
	}

	/**
	 * Inserts the item and updates the page, position and width of the drive items.
	 *
	 * @param db             database
	 * @param changeNotifier collects the content changes to notify
	 */
	@Override
	public void execute(SQLiteDatabase db, SyncContext changeNotifier) {
		// The new row id is kept for run, which puts it in the index entry.
		driveRowId = DriveItemDao.insertItem(db, mergeState.getMiDriveId(), mergeState.getTitle(),
				mergeState.getText(), mergeState.getStyleId(), mergeState.getPageId(),
				mergeState.getColumn(), mergeState.getPosition(), mergeState.getWidth());

		ContentValues positionValues = new ContentValues();
		for (int index = 0; index < itemIds.length; index++) {
			long itemId = itemIds[index];
			// itemBounds holds three ints per item: column, position and width. Item 2, for
			// example, reads indices 6, 7 and 8, so itemBounds needs at least 3 × itemIds.length
			// values and pageIds needs one per item.
			int positionBase = index * 3;

			// Each pass overwrites all four keys, so reusing one ContentValues carries nothing
			// over from the previous item.
			positionValues.put(MiDriveItemsTable.PAGE_ID.getName(), pageIds[index]);
			positionValues.put(MiDriveItemsTable.COLUMN.getName(), itemBounds[positionBase]);
			positionValues.put(MiDriveItemsTable.POSITION.getName(), itemBounds[positionBase + 1]);
			positionValues.put("mi_drive_item_width", itemBounds[positionBase + 2]);
			db.update("mi_drive_items", positionValues, "mi_drive_item_id=?", new String[]{String.valueOf(itemId)});
		}

		changeNotifier.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
		changeNotifier.markDirty(FactoryRegistry.factory13);
	}

	@Override
	public SyncResult run(final TaskContext context) {
		// Called before runInTransaction; its result goes into the index entry beside
		// buildItems().
		VideoSegment[] itemNames = queryItems(context.getDatabase());
		context.runInTransaction(this);
		Cursor driveCursor = new QueryBuilder2()
				.whereEquals("mi_drive_id", mergeState.getMiDriveId())
				.queryDatabase(context.getDatabase(), "mi_drives", new String[]{"mi_drive_cloud_id"});
		try {
			// With no matching drive row no entry is added. The cursor is closed in finally either
			// way, and Ok is returned in both cases.
			if (driveCursor.moveToNext()) {
				long cloudId = driveCursor.getLong(0);
				VideoSegment[] entries = buildItems();

				EntryIndex index = context.getService(EntryIndex.class);
				index.add(mergeState.getMiDriveId(), new AddTextCardEntry(mergeState.getMiDriveId(), cloudId, driveRowId,
						mergeState.getColumn(), mergeState.getPosition(), mergeState.getPageId(),
						mergeState.getTitle(), mergeState.getText(), mergeState.getStyleId(),
						itemNames, entries));
			}
		} finally {
			driveCursor.close();
		}

		return SyncResult.Ok;
	}
}
