/*
 * Runs one sync pass that uploads locally changed drive covers to the server, one row at a time.
 * run pulls the first flagged row from the database, turns it into a CoverRequest and uploads it
 * through FamilyDriveApi. On success, or on a non-network error, the row's flag is cleared. A
 * shared AtomicBoolean ties cancellation to the result: once the task context is seen inactive,
 * isNotCancelled records it and getRetryResult reports Retry instead of Ok. Errors handed to
 * onErrorReturn map to a SyncResult in mapErrorToResult.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Finds one drive whose cover changed here (flag 8), sends its cover item's file id and region,
 * then clears the flag; each drive in turn.
 */
public final class MiDriveCoverSync2 implements ChallengeAction {
    /**
     * Fetched from the service locator once per instance, at construction.
     */
    public final FamilyDriveApi coverRepository = ServiceLocator.getInstance().familyDriveApi();

    /**
     * The entry is built outside the transaction; the lambda only runs the update and records the
     * drives URI. mediaId is the drive's cloud id, which matches the CLOUD_ID column the update
     * filters on.
     */
    private void enqueueSync(TaskContext taskContext, long mediaId) {
        EntryBuilder entryBuilder = new EntryBuilder();
        Column stateColumn = ColumnSet.SYNC_FLAGS;
        // Clears the bit 8 that observeCoverRequest's filter picks (MediaItemMigration sets it).
        entryBuilder.put(stateColumn, stateColumn.clearBits(8));
        taskContext.runInTransaction((db, syncContext) -> writeSyncRecord(mediaId, entryBuilder, db, syncContext));
    }

    /**
     * Updates every row whose CLOUD_ID equals mediaId, then adds the drives content URI to the
     * sync context, all within the transaction that runInTransaction supplies.
     */
    private static void writeSyncRecord(long mediaId, EntryBuilder entryBuilder, SQLiteDatabase db, SyncContext syncContext) {
        ColumnSet.update().on(db).where(ColumnSet.CLOUD_ID.equal(mediaId)).set(entryBuilder).execute();
        syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
    }

    /**
     * coverId comes from the record id. The region corners are set only when the cover blob parses;
     * otherwise this method leaves them unset.
     */
    public static CoverRequest createCoverRequest(MediaItemRecord record) throws Exception {
        CoverRequest request = new CoverRequest();
        request.coverSpec = new FamilyDriveApi.FileRegion();
        request.coverId = record.getCloudId();
        // fileId comes from the joined cover item's CLOUD_ID column, while coverId is the drive's
        // own cloud id.
        request.coverSpec.fileId = (Long) record.getValue(FileIdColumn.CLOUD_ID);
        // For example, bounds with left 10, top 20, right 110 and bottom 220 give upperLeft [10,
        // 20] and lowerRight [110, 220].
        BoundsRect bounds = BoundsRect.parse(record.getBlob(ColumnSet.COVER_BLOB));
        if (bounds != null) {
            FamilyDriveApi.FileRegion coverSpec = request.coverSpec;
            coverSpec.upperLeft = new int[]{bounds.left, bounds.top};
            coverSpec.lowerRight = new int[]{bounds.right, bounds.bottom};
        }
        return request;
    }

    /**
     * Called on each pull of the generator. A non-null first result is emitted as the single item
     * for that pull, and a null ends the stream with onComplete.
     */
    private static void emitCoverRequest(Observable3<CoverRequest> publisher, Emitter<CoverRequest> emitter) throws Exception {
        CoverRequest request = (CoverRequest) publisher.firstOrDefault(null);
        if (request != null) {
            emitter.onNext(request);
        } else {
            emitter.onComplete();
        }
    }

    /**
     * Once the context is seen inactive, the flag is set and never cleared within this run, so
     * every later request also gets false.
     */
    public static boolean isNotCancelled(TaskContext taskContext, AtomicBoolean cancelled, CoverRequest coverRequest) throws Exception {
        if (!taskContext.isActive()) {
            cancelled.set(true);
        }
        return !cancelled.get();
    }

    /**
     * Reports Retry if cancellation was recorded during this run, and Ok otherwise.
     */
    private static SyncResult getRetryResult(AtomicBoolean cancelled) throws Exception {
        return cancelled.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    /**
     * Server and network failures map to their own results. Any other error is logged and still
     * reported as Ok.
     */
    private static SyncResult mapErrorToResult(Throwable th) throws Exception {
        if (th instanceof StatusCodeException) {
            return SyncResult.ServerError;
        }
        if (th instanceof IOException) {
            return SyncResult.NetworkError;
        }
        Logger5.error("SyncMiDriveCover", "midrive: unexpected error", th);
        return SyncResult.Ok;
    }

    public static final class CoverRequest {

        public FamilyDriveApi.FileRegion coverSpec;
        public Long coverId;
    }

    /**
     * Selects at most one row matching the bit-8 flag filter, in the default order, with the
     * joined cover columns, and maps it to a CoverRequest.
     */
    private Observable<CoverRequest> observeCoverRequest(TaskContext taskContext) {
        Observable3<CoverRequest> query = ColumnSet.query(taskContext.getDatabase())
                .join(ColumnSet.cover())
                .where(ColumnSet.SYNC_FLAGS.hasMaskedFlags(8, 0))
                .orderBy(ColumnSet.defaultOrder())
                .limit(1)
                .select(new MediaItemRecord(new Column[]{ColumnSet.ID, ColumnSet.CLOUD_ID, FileIdColumn.CLOUD_ID, ColumnSet.COVER_BLOB}))
                .map(record -> createCoverRequest(record));
        return Observable.generate(emitter -> emitCoverRequest(query, emitter));
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        // A new flag is created for each run, so cancellation from an earlier run never carries
        // over.
        AtomicBoolean atomicBooleanCancelled = new AtomicBoolean();
        return observeCoverRequest(taskContext)
                .a0(coverRequest -> isNotCancelled(taskContext, atomicBooleanCancelled, coverRequest))
                .A(coverRequest -> requestCoverChange(taskContext, coverRequest))
                .D(() -> getRetryResult(atomicBooleanCancelled))
                .onErrorReturn((Throwable th) -> mapErrorToResult(th))
                .blockingGet();
    }

    /**
     * A successful upload clears the row's flag 8.
     */
    public final void onSynced(long mediaId, TaskContext taskContext) throws Exception {
        Logger5.info("SyncMiDriveCover", "midrive: synced to midrive=%s", mediaId);
        enqueueSync(taskContext, mediaId);
    }

    /**
     * StatusCodeException and IOException return false and leave the row untouched. Every other
     * error returns true and clears flag 8, as a successful upload does.
     */
    public final boolean onSyncError(TaskContext taskContext, long mediaId, Throwable error) throws Exception {
        if (error instanceof StatusCodeException) {
            Logger5.info("SyncMiDriveCover", "midrive: server error: %s", ((StatusCodeException) error).getSize());
            return false;
        }
        if (error instanceof IOException) {
            Logger5.warnWithCause("SyncMiDriveCover", "midrive: network error", error);
            return false;
        }
        // This case differs from the final case only in log level and message; both clear the
        // flag, so the query no longer picks the row.
        if (error instanceof UnexpectedResponseException) {
            Logger5.warn("SyncMiDriveCover", "midrive: unexpected response: %s", ((UnexpectedResponseException) error).getResponse());
            enqueueSync(taskContext, mediaId);
            return true;
        }
        Logger5.error("SyncMiDriveCover", "unexpected error", error);
        enqueueSync(taskContext, mediaId);
        return true;
    }

    public final CompletableSource requestCoverChange(TaskContext taskContext, CoverRequest coverRequest) throws Exception {
        return changeCover(taskContext, coverRequest);
    }

    /**
     * Attaches onSynced and onSyncError to the upload with the drive's id, so both act on the same
     * row the request came from.
     */
    public final Completable chainSync(TaskContext taskContext, Completable completable, long mediaId) {
        return completable
                .l(() -> onSynced(mediaId, taskContext))
                .t(error -> onSyncError(taskContext, mediaId, error));
    }

    /**
     * coverId serves both as the upload target and as the row key used afterwards to clear the
     * flag.
     */
    public final Completable changeCover(TaskContext taskContext, CoverRequest coverRequest) {
        Logger5.info("SyncMiDriveCover", "midrive: request to change cover for =%s", coverRequest.coverId);
        return chainSync(taskContext, coverRepository.uploadCoverImage(coverRequest.coverId, coverRequest.coverSpec), coverRequest.coverId);
    }
}
