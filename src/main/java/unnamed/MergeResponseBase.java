package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

/**
 * Merges a server response that describes one device folder's collection: merge stores the
 * collection as the device folder with the same local path and leaves that row in mergedFolder
 * (null when the collection has no local path). Subclasses merge the rest of the response.
 */
public abstract class MergeResponseBase implements DatabaseTransaction {
	public final CollectionHolder response;
	public DeviceFolder mergedFolder;

	public MergeResponseBase(CollectionHolder response) {
		this.response = response;
	}

	public void merge(SQLiteDatabase db, SyncContext scope) {
		PhotoCollection collection = response != null ? response.collection : null;
		if (collection == null || collection.localPath == null) {
			mergedFolder = null;
			return;
		}
		DeviceFoldersDbHelper.syncCollections(Collections.singletonList(collection), db, scope, false);
		mergedFolder = DeviceFoldersDbHelper.getFoldersByPathMap(db).get(collection.localPath.toLowerCase());
	}

	@Override
	public final void execute(SQLiteDatabase db, SyncContext scope) {
		merge(db, scope);
	}
}
