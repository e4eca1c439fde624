/*
 * Background job that computes MD5 hashes and sizes for local media files lacking a stored hash
 * and writes them back to the media table. Each round, hasPendingFiles picks candidates: first
 * rows with no cloud id, and only if none remain, any row with a local path. hashPendingFiles then
 * hashes them within a short time budget and saves the results in one transaction. Recently
 * changed files make the job ask for a retry, and unreadable files are remembered process-wide so
 * they are not picked again.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.brirotix.provider.ProviderContract;

public final class RecentUploadHashJob implements ChallengeAction {

    /**
     * Per-round hashing budget; LONG_TIMEOUT_MS is both the minimum file age and the retry delay.
     */
    public final static long SHORT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3);
    public final static long LONG_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);

    /**
     * Static, so paths that failed to hash stay excluded for every instance of the job until the
     * process ends; key and value are both the path.
     */
    public final static Map<String, String> skippedHashes = new ConcurrentHashMap<>();

    public final Clock hashCache = new WallClock();
    public final Clock timeSource = new AndroidClock();

    public Md5Hasher hasher;
    public List<HashCandidate> candidates;
    /**
     * True when the current candidates came from the second, broader query in hasPendingFiles;
     * read by the hashing loop and saveHashes.
     */
    public boolean fallbackMode;

    public static void updateTimestamp(TaskContext taskContext, long id) {
        // Runs inside a transaction from the task context and records a recent upload for the row
        // only when state & 3 == 2, for example state 6 but not 3 or 0.
        taskContext.runInTransaction((database, result)
                -> queryRecentUploads(id, 3, 2, database, result));
    }

    public static boolean matchesState(int mask, int expected, MediaItemRecord2 item) throws Exception {
        return ((mask & item.getState()) == expected);
    }

    public static void recordUpload(SQLiteDatabase database, SyncContext result, long id, MediaItemRecord2 item) throws Exception {
        // The flag update comes before the insert, and insertOrThrow makes an insert failure
        // surface as an exception inside the transaction.
        MediaItemMergeHelper.updateMediaItemFlags(database, result, Collections.singleton(id), 0, 2);

        ContentValues cv = new ContentValues();
        cv.put("recent_upload_finished_on", System.currentTimeMillis());
        cv.put("recent_upload_status", 1);
        cv.put("recent_upload_file_name", item.getFileName());
        cv.put("recent_upload_file_size", item.getFileSize());
        cv.put("recent_upload_media_item_id", id);

        database.insertOrThrow("recent_uploads", null, cv);
        result.addUri(ProviderContract.RecentUploadsContract.CONTENT_URI);
    }

    public static void queryRecentUploads(long id, int mask, int flags, SQLiteDatabase database, SyncContext result) {
        FileIdColumn.query(database)
                .where(FileIdColumn.ID.equal(id))
                .select(new MediaItemRecord2(
                        FileIdColumn.STATE,
                        FileIdColumn.FILE_NAME,
                        FileIdColumn.FILE_SIZE
                ))
                .filter(x -> matchesState(mask, flags, x))
                .forEach(x -> recordUpload(database, result, id, x));
    }

    public static final class HashCandidate {
        public final long id;
        public final String path;
        public String hash;
        public long size;

        public HashCandidate(ItemRecord item) {
            this.id = item.getId();
            this.path = item.getFilePath();
        }
    }

    private static boolean hasHash(MediaItemRecord2 x) throws Exception {
        return x.getFilePath() != null;
    }

    private static boolean isUnskipped(MediaItemRecord2 x) throws Exception {
        return !skippedHashes.containsKey(x.getFilePath());
    }

    private boolean hasPendingFiles(TaskContext cx) {
        final SqlExpression uploads = FileIdColumn.STATE.hasFlags(2);
        // Rows whose state has flag 2 sort first, then by ascending media type.
        final OrderByClause primaryOrder = new OrderByClause(uploads).descending();
        final OrderByClause secondaryOrder = new OrderByClause(FileIdColumn.MEDIA_TYPE).ascending();

        // Reset before each query so the mode always matches the list currently held in
        // candidates.
        fallbackMode = false;
        candidates = FileIdColumn.query(cx.getDatabase())
                .where(FileIdColumn.CLOUD_ID.isNull().and(FileIdColumn.FILE_HASH.isNull()))
                .orderBy(primaryOrder, secondaryOrder)
                .select(new MediaItemRecord2(
                        FileIdColumn.ID,
                        FileIdColumn.LOCAL_FILE_PATH
                ))
                .filter(RecentUploadHashJob::hasHash)
                .filter(RecentUploadHashJob::isUnskipped)
                .map(HashCandidate::new)
                .toList()
                .blockingGet();

        if (candidates.size() != 0) {
            return true;
        }

        final SqlExpression onServer = FileIdColumn.LOCAL_FILE_PATH.isNotNull().and(FileIdColumn.FILE_HASH.isNull());

        fallbackMode = true;
        candidates = FileIdColumn.query(cx.getDatabase())
                .where(onServer)
                .select(new MediaItemRecord2(
                        FileIdColumn.ID,
                        FileIdColumn.LOCAL_FILE_PATH
                ))
                .filter(RecentUploadHashJob::hasHash)
                .filter(RecentUploadHashJob::isUnskipped)
                .map(HashCandidate::new)
                .toList()
                .blockingGet();

        return candidates.size() != 0;
    }

    @Override
    public SyncResult run(TaskContext cx) {
        SyncResult result;

        // Re-queries after each round, so files left over when the time budget ran out come back;
        // the loop ends when nothing is pending or a round returns anything but Ok.
        while (hasPendingFiles(cx)) {
            result = hashPendingFiles(cx);

            if (result != SyncResult.Ok) {
                return result;
            }
        }

        return SyncResult.Ok;
    }

    public final SyncResult hashPendingFiles(TaskContext cx) {
        final long startTime = timeSource.getTime();
        final Md5Hasher hasher = getHasher();

        final ArrayList<HashCandidate> hashedFiles = new ArrayList<>();

        boolean hasTooNewFiles = false;

        for (HashCandidate candidate : candidates) {
            final File localFile = new File(candidate.path);
            final long modificationTime = localFile.lastModified();
            // abs also catches timestamps in the future; a file changed 2000 ms ago gives 2000 <
            // 5000 and waits for a later round.
            final long timeSinceLastChange = Math.abs(hashCache.getTime() - modificationTime);

            if (timeSinceLastChange < LONG_TIMEOUT_MS) {
                Logger5.debug(
                        "ComputeFileHash",
                        "file=%s skipped because it was modified recently: %s",
                        candidate.path, TimeFormat.formatDuration(timeSinceLastChange)
                );

                hasTooNewFiles = true;
                // The continue skips the budget check below, so a run of too-new files never stops
                // the loop early.
                continue;
            }

            try {
                final Md5Hasher.HashResult result = hasher.computeHash(new FileSource(localFile));

                candidate.hash = result.hash;
                candidate.size = result.size;

                hashedFiles.add(candidate);

                Logger5.info("ComputeFileHash", "file=%s hash=%s size=%s", candidate.path, candidate.hash, candidate.size);
            } catch (IOException | SecurityException e) {
                Logger5.error("ComputeFileHash", "file=%s", e, candidate.path);
                // Excluded for the rest of the process so the next round does not select it again.
                skippedHashes.put(candidate.path, candidate.path);

                // Only first-query candidates get the recent-upload check on failure.
                if (!fallbackMode) {
                    updateTimestamp(cx, candidate.id);
                }
            }

            final long currentTime = timeSource.getTime();

            // Checked after each hashed or failed file: with a start at 0 ms and a clock reading
            // of 3001 ms, the loop stops and the rest wait for the next round.
            if (currentTime - startTime > SHORT_TIMEOUT_MS) {
                break;
            }
        }

        if (hashedFiles.size() != 0) {
            // All hashes of this round are written in one transaction before any retry is
            // returned, so finished work is kept.
            cx.runInTransaction((x, context) -> saveHashes(hashedFiles, x, context));
        }

        if (hasTooNewFiles) {
            // A five-second delay, the same age a file needs before it is hashed.
            cx.setRetryDelay(LONG_TIMEOUT_MS);
            return SyncResult.Retry;
        }

        return SyncResult.Ok;
    }

    public final Md5Hasher getHasher() {
        // Created on first use and reused across rounds.
        if (hasher == null) {
            hasher = new Md5Hasher();
        }

        return hasher;
    }

    public final void saveHashes(ArrayList<HashCandidate> files, SQLiteDatabase database, SyncContext result) {
        final Column[] fields = { FileIdColumn.FILE_HASH, FileIdColumn.FILE_SIZE };
        final Column[] updateScheme = fallbackMode ? fields : ArrayUtils.concat(fields, new Column[]{
                FileIdColumn.FILE_HASH,
                FileIdColumn.FILE_SIZE
        });

        final StatementBinder update = FileIdColumn
                .update()
                .on(database)
                .set(new EntryBuilder().addAll(updateScheme))
                .where(FileIdColumn.ID.equal(JsonValue.ofCachedInt(0)))
                .prepare();

        for (HashCandidate candidate : files) {
            // The statement is prepared once and rebound for each candidate, with the id bound at
            // index 0.
            update.bindLong(0, candidate.id);

            if (!fallbackMode) {
                update.bindString(FileIdColumn.FILE_HASH.getIndex(), candidate.hash);
                update.bindLong(FileIdColumn.FILE_SIZE.getIndex(), candidate.size);
            }

            update.bindString(FileIdColumn.FILE_HASH.getIndex(), candidate.hash);
            update.bindLong(FileIdColumn.FILE_SIZE.getIndex(), candidate.size);
            update.executeUpdateDelete();
        }

        // Marks the media items URI and two registry factories dirty once, after all updates.
        result.markDirty(ProviderContract.MediaItemsContract.CONTENT_URI);
        result.markDirty(FactoryRegistry.factory01);
        result.markDirty(FactoryRegistry.factory11);
    }
}
