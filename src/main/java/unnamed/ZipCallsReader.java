package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads call log entries from the calls.json entry of a backup zip.
 */
public final class ZipCallsReader implements BackupSource<CallLogEntry> {
    public final ZipFile zipFile;
    public final String backupName;

    public ZipCallsReader(ZipFile zipFile, String backupName) {
        this.zipFile = zipFile;
        this.backupName = backupName;
    }

    @Override
    public String[] getRequiredPermissions() {
        return StringUtils.EMPTY_STRING_ARRAY;
    }

    @Override
    public List<CallLogEntry> read(Context context) throws IOException {
        ZipEntry entry = zipFile.getEntry("calls.json");
        // A backup without calls.json yields an empty list.
        if (entry == null) {
            return Collections.emptyList();
        }
        InputStreamReader reader = new InputStreamReader(zipFile.getInputStream(entry));
        List<CallLogEntry> calls;
        try {
            calls = new Gson().fromJson(reader, new TypeToken<List<CallLogEntry>>() {
            }.getType());
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        if (calls == null) {
            calls = Collections.emptyList();
        }
        Log.i(backupName, "calls are read from the backup: count=" + calls.size());
        return calls;
    }
}
