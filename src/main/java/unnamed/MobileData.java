package unnamed;

import com.brirotix.backup.ui.BackupListHolder;
import com.brirotix.util.proguard.KeepFields;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's mobile backups that GET /mobileData answers with, as MobileDataHolder keeps it.
 */
public final class MobileData implements KeepFields, BackupListHolder {
    public List<BackupEntry> backups = new ArrayList<>();

    @Override
    public List<BackupEntry> getBackups() {
        return backups;
    }
}
