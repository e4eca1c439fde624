package unnamed;

import android.content.Context;
import android.util.Log;

import com.brirotix.backup.BackupMetadata;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Writes the call log entries to calls.json in the archive and records their count in the
 * metadata.
 */
public final class CallBackupWriter implements DataProcessor<List<CallLogEntry>, Void> {
    public final BackupArchive storage;
    public final BackupMetadata.Builder metadata;
    public final String backupName;

    public CallBackupWriter(BackupArchive storage, BackupMetadata.Builder metadata, String backupName) {
        this.storage = storage;
        this.metadata = metadata;
        this.backupName = backupName;
    }

    @Override
    public String[] getRequiredPermissions() {
        return BackupPermissions.REQUIRED;
    }

    @Override
    public Void process(List<CallLogEntry> calls, Context context) throws IOException {
        metadata.setCallsCount(calls.size());
        // An empty list writes no calls.json entry, which ZipCallsReader reads as no calls.
        if (calls.size() != 0) {
            JsonWriter writer = new JsonWriter(storage.openWriter("calls.json"));
            new Gson().toJson(calls, new TypeToken<List<CallLogEntry>>() {
            }.getType(), writer);
            writer.flush();
            Log.i(backupName, "calls are written to the backup: count=" + calls.size());
        }
        return null;
    }
}
