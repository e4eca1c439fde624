/*
 * Applies a merge-folder response inside a database transaction. The response's single collection
 * is synced into the device folder tables, then the matching folder is looked up by its cloud id
 * and kept in mergedFolder for the caller.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

public class DeviceFolderMergeHandler implements DatabaseTransaction {
    public final CollectionHolder response;
    public DeviceFolder mergedFolder;

    public DeviceFolderMergeHandler(CollectionHolder response) {
        this.response = response;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        PhotoCollection pc = response.collection;
        // A response without a collection is logged and leaves both the database and mergedFolder
        // untouched.
        if (pc == null) {
            Logger5.log("MergeDeviceFolderResponse", "Empty response.");
            return;
        }

        DeviceFoldersDbHelper.syncCollections(Collections.singletonList(pc), db, syncContext, false);

        // A mergedFolder that is already set is kept. If no folder matches the id, it stays null.
        if (mergedFolder == null) {
            DeviceFolder[] folders = DeviceFoldersDbHelper.getFoldersByCloudIds(db, new long[]{response.collection.collectionId});
            if (folders != null && folders.length > 0) {
                mergedFolder = folders[0];
            }
        }
    }
}
