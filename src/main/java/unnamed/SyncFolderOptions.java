/*
 * A fluent wrapper over a Bundle of sync-folder options. Setters write keys and return this for
 * chaining, and getters read them with false or null defaults. sendToggleSyncFolderUpload enqueues
 * the bundle as "TOGGLE_SYNC_FOLDER_UPLOAD" work through ActionHelper, first logging an analytics
 * event when the device-folder sync state flag is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class SyncFolderOptions
{
    public Bundle extras;

    public SyncFolderOptions()
    {
        this(null);
    }

    public SyncFolderOptions(Bundle extras)
    {
        // A null argument is replaced by an empty Bundle, so extras is never null for the getters
        // and setters.
        this.extras = extras != null ? extras : new Bundle();
    }

    public long[] getDeviceFolderIds()
    {
        // Returns null when no ids were set, since Bundle.getLongArray yields null for a missing
        // key.
        return this.extras.getLongArray("DEVICE_FOLDER_IDS");
    }

    public boolean isDeviceFolderSyncState()
    {
        return this.extras.getBoolean("DEVICE_FOLDER_SYNC_STATE", false);
    }

    public boolean isSyncAll()
    {
        return this.extras.getBoolean("SYNC_ALL", false);
    }

    public SyncFolderOptions setDeviceFolderIds(long... deviceFolderIds)
    {
        this.extras.putLongArray("DEVICE_FOLDER_IDS", deviceFolderIds);
        return this;
    }

    public SyncFolderOptions setDeviceFolderSyncState(boolean deviceFolderSyncState)
    {
        this.extras.putBoolean("DEVICE_FOLDER_SYNC_STATE", deviceFolderSyncState);
        return this;
    }

    public SyncFolderOptions setSkipNotification(boolean skip)
    {
        this.extras.putBoolean("KEY_SKIP_NOTIFICATION", skip);
        return this;
    }

    public SyncFolderOptions setSyncAll(boolean syncAll)
    {
        this.extras.putBoolean("SYNC_ALL", syncAll);
        return this;
    }

    public void sendToggleSyncFolderUpload(Context context)
    {
        // The analytics event is logged only when the sync-state flag is true. Work is enqueued
        // either way.
        if (this.isDeviceFolderSyncState())
        {
            Analytics.getInstance(context).getTracker().logEvent("SetDeviceFolderSyncState");
        }

        ActionHelper.enqueueWork(context, "TOGGLE_SYNC_FOLDER_UPLOAD", this.extras);
    }
}
