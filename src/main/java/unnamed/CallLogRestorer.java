/*
 * Restores a list of backed-up call log entries into the device call log, inserting only those
 * with no existing match. process reads the column names the call log provider reports and records
 * the input size in the backup metadata. It then checks each entry with findExisting, which builds
 * the existingCalls index from the provider on first use, and inserts each unmatched entry after
 * filterColumns removes keys the provider does not report. The index is built once per instance
 * and is not updated after inserts, so duplicates inside the input list are each inserted.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.brirotix.backup.BackupMetadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CallLogRestorer implements DataProcessor<List<CallLogEntry>, Void> {

    /**
     * Reading is needed for the column and existing-entry queries, writing for the inserts in
     * process.
     */
    public static final String[] CALL_LOG_PERMISSIONS = {Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
    /**
     * Order matters: loadExistingCalls reads id, type, number and date by positions 0 to 3 of this
     * array.
     */
    public static final String[] CALL_LOG_PROJECTION = {CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.DATE};

    /**
     * Tag passed to every log call made here.
     */
    public final String logTag;
    /**
     * Receives the call count of each processed list.
     */
    public final BackupMetadata.Builder metadata;

    /**
     * Existing entries map.
     */
    public HashMap<Integer, HashMap<String, HashMap<Long, Long>>> existingCalls;

    /**
     * Supported content provider column names.
     */
    public String[] columnNames;

    /**
     * The index and column names stay null until process or findExisting first fills them.
     */
    public CallLogRestorer(BackupMetadata.Builder metadata, String logTag) {
        this.metadata = metadata;
        this.logTag = logTag;
    }

    @Override
    public String[] getRequiredPermissions() {
        return CALL_LOG_PERMISSIONS;
    }

    /**
     * Removes column which is not supported by content provider.
     *
     * @param columnNames supported column names.
     * @param values      original content values for insert.
     */
    public final void filterColumns(String[] columnNames, final ContentValues values) {
        // With no column list every value is dropped, which makes process skip the insert for that
        // entry.
        if (columnNames == null) {
            values.clear();
        } else {
            // Iterates over a copy of the keys because matching keys are removed from the same
            // values inside the loop.
            for (String key : new ArrayList<>(values.keySet())) {
                boolean exists = false;

                for (String name : columnNames) {
                    // Exact, case-sensitive match; with columns {"number", "date"}, a key
                    // "duration" is removed and logged.
                    if (key.equals(name)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    values.remove(key);
                    Logger5.warn(logTag, "column filtered %s", key);
                }
            }
        }
    }

    /**
     * Searches for existing log entry and returns its id.
     *
     * @param entry   log entry to be found.
     * @param context application context.
     * @return existing entry id.
     */
    public final Long findExisting(CallLogEntry entry, Context context) {
        // Lazy load: the first lookup queries the whole call log once, and later lookups reuse the
        // map.
        if (existingCalls == null) {
            loadExistingCalls(context);
        }

        Utilities.assertCondition(
                existingCalls != null
        );

        // Walks type, then number, then date; a missing level at any step gives null, meaning no
        // row has all three values equal. For example type 1, number "555" and date 1000 match
        // only a row stored under exactly those keys.
        HashMap<String, HashMap<Long, Long>> callers = existingCalls.get(entry.type);
        HashMap<Long, Long> timeline = callers != null ? callers.get(entry.number) : null;
        Long id = timeline != null ? timeline.get(entry.date) : null;

        return id;
    }

    /**
     * Queries content provider columns info.
     *
     * @param context application context.
     * @return supported column names.
     */
    public final String[] queryColumnNames(Context context) {
        Cursor cursor = null;

        try {
            // Filters on an id of -1 so the cursor is used for its column names rather than its
            // rows.
            cursor = new QueryBuilder2().whereEquals(CallLog.Calls._ID, -1L).query(context, CallLog.Calls.CONTENT_URI, null);
            String[] result = cursor.getColumnNames();

            return result;

        } catch (SecurityException e) {
            Logger5.error(logTag, "No permission to read calls log.", e);
            // Logged and rethrown, so process stops before any insert.
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Loads existing entries for fast search.
     *
     * @param context application context.
     */
    public final void loadExistingCalls(Context context) {
        // Replaced before the query, so a second call rebuilds the index from scratch.
        existingCalls = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = new QueryBuilder2().query(context, CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                int type = cursor.getInt(1);
                String from = cursor.getString(2);
                long date = cursor.getLong(3);

                if (existingCalls.get(type) == null) {
                    existingCalls.put(type, new HashMap<String, HashMap<Long, Long>>());
                }

                if (existingCalls.get(type).get(from) == null) {
                    existingCalls.get(type).put(from, new HashMap<Long, Long>());
                }

                // Rows sharing type, number and date keep only the id of the last one read.
                existingCalls.get(type).get(from).put(date, id);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public Void process(List<CallLogEntry> calls, Context context) throws IOException, SecurityException {
        // Read again on every process call, so each run filters against the provider's current
        // columns.
        columnNames = queryColumnNames(context);

        // Counts every input entry, including ones later skipped as existing or empty.
        metadata.setCallsCount(calls.size());

        List<ContentValues> values = new ArrayList<>(calls.size());

        ProgressReporter.setStage(4);
        ProgressReporter.setTotal(calls.size());
        // Progress advances only on inserts, so skipped entries leave it unchanged.
        ProgressReporter.setProgress(0);

        ContentResolver resolver = context.getContentResolver();
        int restoredCount = 0;
        for (CallLogEntry call : calls) {
            if (findExisting(call, context) == null) {
                ContentValues cv = call.toContentValues();
                filterColumns(columnNames, cv);

                // Entries emptied by filtering are not inserted and not counted as restored.
                if (cv.size() > 0) {
                    resolver.insert(CallLog.Calls.CONTENT_URI, cv);
                    restoredCount++;
                    ProgressReporter.setProgress(restoredCount);
                }
            }
        }

        Logger5.info(logTag, "calls are written to device: total=%s restoredCount=%s", calls.size(), restoredCount);

        // Void result; the work is done through the resolver inserts.
        return null;
    }

}
