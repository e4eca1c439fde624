package unnamed;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's call log.
 */
public final class CallLogProvider implements BackupSource<CallLogEntry> {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_CALL_LOG};

    public final String logTag;

    public CallLogProvider(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public String[] getRequiredPermissions() {
        return PERMISSIONS;
    }

    @Override
    public List<CallLogEntry> read(Context context) throws IOException, SecurityException {
        List<CallLogEntry> calls = new ArrayList<>();
        // A null projection gives every column, and fromCursor picks the ones it knows.
        Cursor cursor = new QueryBuilder2().query(context, CallLog.Calls.CONTENT_URI, null);
        try {
            while (cursor.moveToNext()) {
                calls.add(CallLogEntry.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return calls;
    }
}
