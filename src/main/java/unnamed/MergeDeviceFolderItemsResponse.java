/*
 * After the base merge, writes one device folder's media items from the response, recomputes that
 * folder's counts and runs a Cleaner, all with the given database and sync context.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

public class MergeDeviceFolderItemsResponse extends MergeResponseBase {
	public MergeDeviceFolderItemsResponse(final CollectionHolder response) {
		super(response);
	}

	@Override
	public void merge(final SQLiteDatabase db, final SyncContext scope) {
		// Runs before the checks below, so the base merge applies even when the response has no
		// items.
		super.merge(db, scope);
		// A missing collection or item list only logs a warning; an empty list goes on.
		if (response.collection == null || response.collection.mediaItems == null) {
			Logger5.warn("MergeDeviceFolderItemsResponse", "empty micollection items response");
			return;
		}
		// Items, counts and cleanup run only when mergedFolder is non-null. Its row id is the
		// key for all three steps.
		if (mergedFolder != null) {
			DeviceFolderItemDbHelper
					.syncFolderItems(DeviceFolderItemDbHelper.mapFolderItemsById(db, mergedFolder.id), response.collection.mediaItems, mergedFolder.id, db, scope);
			final LongSparseArray<DeviceFolder> folders = new LongSparseArray<DeviceFolder>(1);
			folders.put(mergedFolder.id, mergedFolder);
			DeviceFoldersDbHelper.updateFolderCounts(folders, db, scope);
			new Cleaner().clean(db, scope);
		}
	}
}
