/*
 * Runs inside a database transaction to detach the folder whose cloud id is pageId: it writes back
 * a copy with setFlag(1L, false) applied and cloudId set to Long.MIN_VALUE, then passes the lookup
 * result to deleteUnusedFolders. No match, or a null result, changes nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class PageResetTask implements DatabaseTransaction {

    public final long pageId;

    public PageResetTask(long pageId) {
        this.pageId = pageId;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext context) {
        DeviceFolder[] folders =
                DeviceFoldersDbHelper.getFoldersByCloudIds(db, new long[]{pageId});
        if (folders != null && folders.length > 0) {
            DeviceFolder folder = folders[0];
            DeviceFolder updatedFolder = new DeviceFolder(folder);
            updatedFolder.setFlag(1L, false);
            updatedFolder.cloudId = Long.MIN_VALUE;
            DeviceFoldersDbHelper.upsertFolder(updatedFolder, folder, db);
            DeviceFoldersDbHelper.deleteUnusedFolders(folders, db, context);
        }
    }

}
