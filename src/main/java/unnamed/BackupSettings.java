/*
 * Wraps a Bundle of backup flags with chained getters and setters, then hands that same bundle to
 * a background work queue under the device-data backup action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class BackupSettings {

    /**
     * Holds the caller's bundle itself when one is passed in, so the setters write straight into
     * that bundle.
     */
    public final Bundle extras;

    public BackupSettings() {
        this(null);
    }

    public boolean isBackupCalls() {
        // Every flag reads as false when it was never set.
        return extras.getBoolean("backupCalls", false);
    }

    public boolean isBackupContacts() {
        return extras.getBoolean("backupContacts", false);
    }

    public boolean isBackupSms() {
        return extras.getBoolean("backupSms", false);
    }

    public boolean isCheckNetwork() {
        return extras.getBoolean("checkNetwork", false);
    }

    public BackupSettings setBackupCalls(boolean enabled) {
        extras.putBoolean("backupCalls", enabled);
        return this;
    }

    public BackupSettings setBackupContacts(boolean enabled) {
        extras.putBoolean("backupContacts", enabled);
        return this;
    }

    public BackupSettings setBackupSms(boolean enabled) {
        extras.putBoolean("backupSms", enabled);
        return this;
    }

    public BackupSettings setCheckNetwork(boolean enabled) {
        extras.putBoolean("checkNetwork", enabled);
        return this;
    }

    public void startBackup(Context context) {
        // Flags have to be set before this call, since the bundle is passed as the work's extras.
        ActionHelper.enqueueWork(context, "ACTION_BACKUP_DEVICE_DATA", extras);
    }

    public BackupSettings(Bundle bundle) {
        // A null bundle is replaced by an empty one, so the getters never run against null.
        this.extras = bundle == null ? new Bundle() : bundle;
    }
}
