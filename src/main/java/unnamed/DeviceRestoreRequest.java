/*
 * Wraps a Bundle of device-restore options, with chained setters, and start() enqueues the
 * restore-device-data action with that same bundle. Missing keys read as Long.MIN_VALUE for the
 * backup id and false for each flag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class DeviceRestoreRequest {
    public final Bundle args;

    public DeviceRestoreRequest() {
        this(null);
    }

    public DeviceRestoreRequest(Bundle args) {
        // A null bundle becomes an empty one, so the getters never read a null args.
        this.args = args != null ? args : new Bundle();
    }

    public long getBackupId() {
        return args.getLong("backupId", Long.MIN_VALUE);
    }

    /**
     * There are no setters for calls or SMS, so these stay false unless the bundle passed in
     * already holds them.
     */
    public boolean isRestoreCalls() {
        return args.getBoolean("restoreCalls", false);
    }

   public boolean isRestoreContacts() {
        return args.getBoolean("restoreContacts", false);
    }

    public boolean isRestoreSms() {
        return args.getBoolean("restoreSms", false);
    }

    public DeviceRestoreRequest setBackupId(long backupId) {
        this.args.putLong("backupId", backupId);
        return this;
    }

    public DeviceRestoreRequest setRestoreContacts(boolean restoreContacts) {
        this.args.putBoolean("restoreContacts", restoreContacts);
        return this;
    }

    public void start(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_RESTORE_DEVICE_DATA", args);
    }
}
