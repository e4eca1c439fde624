/*
 * Stores backup settings as a JSON string under the "backup_settings" key of an Android Bundle,
 * and hands that bundle to ActionHelper as work for the update-backup-settings action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class BackupSettingsBundle {

    public final Bundle bundle;

    public BackupSettingsBundle() {
        this(null);
    }
    public BackupSettingsBundle(Bundle bundle) {
        // A null argument gives a fresh empty Bundle, so bundle is never null.
        this.bundle = bundle != null? bundle : new Bundle();
    }

    public BackupSettings2 getBackupSettings() {
        return BackupSettings2.fromJson(bundle.getString("backup_settings"));
    }

    public BackupSettingsBundle setBackupSettings(BackupSettings2 settings) {
        bundle.putString("backup_settings", settings.toJson());
        return this;
    }

    public void sendUpdateBroadcast(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_UPDATE_BACKUP_SETTINGS", this.bundle);
    }
}
