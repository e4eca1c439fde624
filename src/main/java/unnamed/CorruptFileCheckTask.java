/*
 * Reports locally flagged corrupt files to the server in batches and clears their flag once the
 * report is accepted. In each cycle of run, loadCorruptFiles fills the shared corruptFiles field
 * with up to 100 matching rows. notifyServerOfCorruption then sends them with a PUT request to
 * /md5checks and, on success, sets CORRUPT to 0 for those ids. Cleared rows no longer pass the
 * CORRUPT filter, so the next cycle picks up the following batch. This continues until none
 * remain, an error result is returned or the task context stops being active.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;
import java.util.List;

public final class CorruptFileCheckTask implements ChallengeAction {
    /**
     * Filled by loadCorruptFiles and read by notifyServerOfCorruption, so loading must come first
     * in each cycle.
     */
    public List<MediaItemRecord3> corruptFiles;

    /**
     * Sets CORRUPT to 0 on every row whose id is in the list.
     */
    public static void markCorruptNotified(List<Long> id, SQLiteDatabase db, SyncContext syncContext) {
        FileIdColumn.getTable()
            .update(db)
            .set(new EntryBuilder().putLong(FileIdColumn.CORRUPT, 0L))
            .where(FileIdColumn.ID.in(id))
            .execute();
    }

    private SyncResult notifyServerOfCorruption(TaskContext taskContext) {
        List<CorruptFileEntry> entries = Observable.from(corruptFiles)
            .map(f -> new CorruptFileEntry(f))
            .toList()
            .blockingGet();
        Logger5.debug("CorruptCheck", "corrupt notify count=%s: %s", entries.size(), Logger5.describe(entries));

        ApiResponse response = null;
        try {
            response = taskContext.send(taskContext.request("/md5checks").put(JsonRequestBodies.fromObject(entries)).build());
            int responseCode = response.getStatusCode();
            // Network and server errors return without touching the database, so the same rows are
            // found again on a later run; every other status counts as delivered.
            if (HttpStatus.isNetworkError(responseCode)) {
                Logger5.warn("CorruptCheck", "network error: %s", responseCode);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(responseCode)) {
                Logger5.warn("CorruptCheck", "server error: %s", responseCode);
                return SyncResult.ServerError;
            } else {
                Logger5.info("CorruptCheck", "corrupt notify: sent count=%s statusCode=%s", entries.size(), responseCode);

                List<Long> ids = Observable.from(corruptFiles)
                    .map(MediaItemRecord3::getId)
                    .toList()
                    .blockingGet()
                ;
                taskContext.runInTransaction((db, syncContext) -> markCorruptNotified(ids, db, syncContext));

                return SyncResult.Ok;
            }
        }
        catch (IOException e) {
            Logger5.exception("CorruptCheck", "network error", e);
            return SyncResult.NetworkError;
        }
        catch (Exception e) {
            Logger5.exception("CorruptCheck", "unexpected error", e);
            return SyncResult.Retry;
        }
        finally {
            Utilities.closeHolder(response);
        }
    }

    private boolean loadCorruptFiles(TaskContext taskContext) {
        // Only rows with a cloud id are taken, and a row with a local file path must also have
        // FILE_HASH set; the limit of 100 sets the batch size.
        corruptFiles = FileIdColumn.select(taskContext.getDatabase())
            .where(FileIdColumn.CLOUD_ID.isNotNull()
                .and(FileIdColumn.STATE.equal(-1L))
                .and(FileIdColumn.CORRUPT.isNotZero())
                .and(FileIdColumn.LOCAL_FILE_PATH.isNull().or(FileIdColumn.FILE_HASH.isNotNull())))
            .limit(100)
            .queryAs(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID, FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.FILE_HASH, FileIdColumn.FILE_SIZE))
            .map(MediaItemRecord3::new)
            .toList()
            .blockingGet()
        ;
        return corruptFiles.size() != 0;
    }

    @Override public SyncResult run(TaskContext taskContext) {
        // Each pass checks isActive first and returns Retry when the context is inactive. It
        // returns Ok once no corrupt rows remain, and any non-Ok send result ends the loop with
        // that result.
        do {
            if (!taskContext.isActive()) {
                return SyncResult.Retry;
            }

            if (!loadCorruptFiles(taskContext)) {
                return SyncResult.Ok;
            }

            SyncResult result = notifyServerOfCorruption(taskContext);
            if (result != SyncResult.Ok) {
                return result;
            }

        } while (true);
    }
    public static final class CorruptFileEntry implements KeepFields {
        private final Long fileId;
        private final boolean hasLocalCopy;
        private final String md5;
        private final Long byteCount;

        /**
         * Hash and size are sent only when the file has a local path; otherwise both are null,
         * e.g. toString gives {fileId=42 hasLocalCopy=false md5=null byteCount=null}.
         */
        public CorruptFileEntry(ItemRecord file) {
            fileId = file.getCloudId();

            hasLocalCopy = file.getLocalPath() != null;
            md5 = hasLocalCopy ? file.getMd5() : null;
            byteCount = hasLocalCopy ? file.getByteCount() : null;
        }

        @Override public String toString() {
            return "{"
                + "fileId=" + fileId
                + " hasLocalCopy=" + hasLocalCopy
                + " md5=" + md5
                + " byteCount=" + byteCount
                + "}";
        }
    }
}
