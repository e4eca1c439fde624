package unnamed;

import android.os.Bundle;

/**
 * The device folders whose items RemoveItemsOperation discards, under the key that
 * SyncFolderOptions uses.
 */
public final class DiscardDeviceFolderArgs implements FolderSelection {

    public final Bundle bundle;

    public DiscardDeviceFolderArgs(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** Empty when no folder was given. */
    @Override
    public long[] getFolderIds() {
        long[] ids = bundle.getLongArray("DEVICE_FOLDER_IDS");
        return ids != null ? ids : new long[0];
    }
}
