package unnamed;

import com.brirotix.backup.BackupMetadata;
import com.brirotix.util.proguard.KeepFields;
import com.google.gson.annotations.JsonAdapter;

/**
 * One backup kept on the server: its id (what a restore asks for), when it was made, in epoch
 * milliseconds, and what it holds (the metadata.json that BackupExecutor puts in the zip, which
 * the server answers as a string).
 */
public final class BackupEntry implements KeepFields {
    public long id;
    public long createdOn;
    @JsonAdapter(BackupMetadata.Adapter.class)
    public BackupMetadata metadata;
}
