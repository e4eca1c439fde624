package unnamed;

import com.brirotix.backup.BackupMetadata;
import com.brirotix.util.proguard.KeepFields;

/**
 * One backup kept on the server: its id (what a restore asks for), when it was made, in epoch
 * milliseconds, and what it holds.
 */
public final class BackupEntry implements KeepFields {
    public long id;
    public long createdOn;
    public BackupMetadata metadata;
}
