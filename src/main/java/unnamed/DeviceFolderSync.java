/*
 * Runs one database transaction that clears a single flag bit on the stored device folders whose
 * ids are held in the action's configuration. Each folder is copied, the bit is cleared on the
 * copy, and the copy is upserted together with the original. Each write that returns a positive id
 * registers the folder list URI and that folder's item URI on the sync context. run reports Ok
 * even when the lookup returns null or some writes fail.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.brirotix.provider.ProviderContract.DeviceFoldersContract;

import java.util.Arrays;

public class DeviceFolderSync implements ChallengeAction {
    public final NewDeviceFolderAction folderConfig;

    public DeviceFolderSync(NewDeviceFolderAction folderConfig) {
        this.folderConfig = folderConfig;
    }

    @NonNull
    @Override
    public SyncResult run(@NonNull TaskContext ctx) {
        ctx.runInTransaction(new DatabaseTransaction() {
            @Override
            public void execute(@NonNull SQLiteDatabase db, @NonNull SyncContext ctx) {
                // A null result is logged with the requested ids, and the transaction body then
                // ends without touching any folder.
                DeviceFolder[] deviceFolders = DeviceFoldersDbHelper.getFoldersByIds(db, folderConfig.getDeviceFolderIds());
                if (deviceFolders == null) {
                    Logger5.error("UnNewDeviceFolder", "device folders is null %s", Arrays.toString(folderConfig.getDeviceFolderIds()));
                    return;
                }
                for (DeviceFolder folder : deviceFolders) {
                    DeviceFolder updatedFolder = new DeviceFolder(folder);
                    // Flag value 128 is bit 7, so only that bit is cleared on the copy, and the
                    // unmodified original is passed alongside it to the upsert.
                    updatedFolder.setFlag(128L, false);
                    long folderId = DeviceFoldersDbHelper.upsertFolder(updatedFolder, folder, db);
                    // A zero or negative id counts as not synced, so no URIs are added for that
                    // folder.
                    if (folderId > 0) {
                        ctx.addUri(DeviceFoldersContract.CONTENT_URI);
                        ctx.addUri(DeviceFoldersContract.buildItemUri(folderId));
                    } else {
                        Logger5.info("UnNewDeviceFolder", "device folder has not been synced");
                    }
                }
            }
        });
        return SyncResult.Ok;
    }
}
