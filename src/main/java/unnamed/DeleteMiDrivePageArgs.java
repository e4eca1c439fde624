package unnamed;

import android.os.Bundle;

/**
 * The page of a drive that is to be deleted, under the keys that MiDrivePageArgs uses.
 */
public final class DeleteMiDrivePageArgs {

    public final Bundle bundle;

    public DeleteMiDrivePageArgs(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public long getMiDriveId() {
        return bundle.getLong("miDriveId", Long.MIN_VALUE);
    }

    public long getPageId() {
        return bundle.getLong("pageId");
    }
}
