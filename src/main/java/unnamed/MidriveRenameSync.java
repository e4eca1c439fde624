/*
 * Sync task that pushes pending MiDrive renames to the server one row at a time. run() builds a
 * generator that re-queries the database for the first active row flagged SYNC_NAME. It stops once
 * the task context is seen inactive, and otherwise calls renameItem on the FamilyDriveApi for each
 * row. Success clears SYNC_NAME, and onRenameError sorts failures by type, with some of them
 * updating the row. run() blocks until the stream ends. It returns Retry after an interruption,
 * ServerError or NetworkError for status and I/O failures, and Ok otherwise.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class MidriveRenameSync implements ChallengeAction {
    /**
     * Fetched from ServiceLocator once, when the task is constructed.
     */
    public final FamilyDriveApi dataSource = ServiceLocator.getInstance().familyDriveApi();

    public static void applyRenameFull(long id, EntryBuilder values, SQLiteDatabase database, SyncContext syncContext) {
        ColumnSet.query().update(database).where(ColumnSet.ID.equal(id)).set(values).execute();
        syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        // Only the full variant marks SYNC_ERRORS dirty; markRenamePending uses it when it sets
        // SYNC_ERROR.
        syncContext.markDirty(FactoryRegistry.SYNC_ERRORS);
    }

    public static void applyRenamePartial(long id, EntryBuilder values, SQLiteDatabase database, SyncContext syncContext) {
        ColumnSet.query().update(database).where(ColumnSet.ID.equal(id)).set(values).execute();
        syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
    }

    private static void emitFirstItem(Observable3<MediaItem7> query, Emitter<MediaItem7> emitter) throws Exception {
        // firstOrDefault(null) waits for the single-row query. A null result means no pending row
        // is left, and the stream completes.
        MediaItem7 mediaItem7 = query.firstOrDefault(null);
        if (mediaItem7 != null) {
            emitter.onNext(mediaItem7);
            // Returning right after onNext matters because a generate callback may emit at most
            // one item per call.
            return;
        }
        emitter.onComplete();
    }

    // Emits the first MiDrive still waiting for a rename on every pull, completes when none is left.
    private Observable<MediaItem7> loadPendingMidDrives(SQLiteDatabase database) {
        // Picks only active rows flagged SYNC_NAME where the user's own member row (user id
        // -1) has role 0 or 1, one row per query.
        Observable3<MediaItem7> query = ColumnSet.query().select(database).join(ColumnSet.columns()).where(ColumnSet.DESIRED_STATE.equal(1L).and(ColumnSet.SYNC_NAME.isNotZero()).and(MemberTable.userId.equal(-1L)).and(MemberTable.role.between(0L, 1L))).limit(1).columns(new MediaItemRecord(new Column[] { ColumnSet.ID, ColumnSet.CLOUD_ID, ColumnSet.NAME })).map(MediaItem7::fromCursor);
        // Observable.generate runs the callback again for each item requested, so every pull
        // re-queries and sees the rows written by the previous rename.
        return Observable.generate(emitter -> emitFirstItem(query, emitter));
    }

    private static SyncResult mapErrorToResult(Throwable error) throws Exception {
        if (error instanceof StatusCodeException)
            return SyncResult.ServerError;
        if (error instanceof IOException)
            return SyncResult.NetworkError;
        // Errors other than status-code and I/O failures are logged and reported as Ok.
        Logger5.error("SyncRenameMiDrives", "unexpected error", error);
        return SyncResult.Ok;
    }

    private static SyncResult resultFor(AtomicBoolean interrupted) throws Exception {
        // Returns Retry when any item found the context inactive, otherwise Ok.
        return interrupted.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    public static boolean shouldContinue(TaskContext taskContext, AtomicBoolean interrupted, MediaItem7 item) throws Exception {
        // The flag latches: once the context is seen inactive, every later call returns false,
        // even if the context becomes active again.
        if (!taskContext.isActive())
            interrupted.set(true);
        return interrupted.get() ^ true;
    }

    public final CompletableSource renameMidDrive(TaskContext taskContext, MediaItem7 item) throws Exception {
        return buildRenameFlow(taskContext, item);
    }

    /**
     * Builds one item's rename: it sends the item's collection id and title to the data source,
     * routes success to onRenameSuccess and errors to onRenameError, and passes the context's
     * scheduler as the last call's argument.
     */
    public final Completable buildRenameFlow(TaskContext taskContext, MediaItem7 item) {
        return this.dataSource.renameItem(item.getCollectionId(), item.getTitle()).l(() -> onRenameSuccess(item, taskContext)).t(error -> onRenameError(taskContext, item, error)).i(taskContext.getScheduler());
    }

    /**
     * Clears SYNC_NAME and sets SYNC_ERROR, so the row drops out of the pending query and is
     * reported as a sync error.
     */
    public final void markRenamePending(TaskContext taskContext, long id) {
        EntryBuilder entryBuilder = new EntryBuilder();
        entryBuilder.putLong(ColumnSet.SYNC_NAME, Long.valueOf(0L));
        entryBuilder.putLong(ColumnSet.SYNC_ERROR, Long.valueOf(1L));
        // The update runs in the task context's transaction and is keyed by the local item id, not
        // the cloud id.
        taskContext.runInTransaction((database, syncContext) -> applyRenameFull(id, entryBuilder, database, syncContext));
    }

    /**
     * Clears only SYNC_NAME; SYNC_ERROR keeps its current value.
     */
    public final void markRenamed(TaskContext taskContext, long id) {
        EntryBuilder entryBuilder = new EntryBuilder();
        entryBuilder.putLong(ColumnSet.SYNC_NAME, Long.valueOf(0L));
        // Same transaction pattern as markRenamePending, using the partial variant, which skips
        // the SYNC_ERRORS dirty mark.
        taskContext.runInTransaction((database, syncContext) -> applyRenamePartial(id, entryBuilder, database, syncContext));
    }

    public final void onRenameSuccess(MediaItem7 item, TaskContext taskContext) throws Exception {
        Logger5.info("SyncRenameMiDrives", "renamed midrive cloud id = " + item.getCollectionId());
        markRenamed(taskContext, item.getItemId());
    }

    /**
     * Returns true for not-found, unexpected-response and any unlisted error, and false for
     * status-code and I/O errors. The flag goes back to the error handler chained in
     * buildRenameFlow.
     */
    public final boolean onRenameError(TaskContext taskContext, MediaItem7 item, Throwable error) throws Exception {
        if (error instanceof NotFoundException) {
            // Not-found is handled by a RowUpdate keyed by the collection (cloud) id rather than
            // the local id.
            taskContext.runInTransaction(new RowUpdate(item.getCollectionId()));
            return true;
        }
        if (error instanceof StatusCodeException) {
            // Status-code errors are only logged, so the row keeps SYNC_NAME.
            Logger5.info("SyncRenameMiDrives", "rename: server error: %s", new Object[] { ((StatusCodeException)error).getSize() });
        } else {
            if (error instanceof IOException) {
                // Network errors are logged with their cause, and the row is left untouched.
                Logger5.warnWithCause("SyncRenameMiDrives", "rename: network error", error);
                return false;
            }
            if (error instanceof UnexpectedResponseException) {
                Logger5.warn("SyncRenameMiDrives", "rename: unexpected response: %s", new Object[] { ((UnexpectedResponseException)error).getResponse() });
                markRenamePending(taskContext, item.getItemId());
                return true;
            }
            Logger5.error("SyncRenameMiDrives", "rename error", error);
            return true;
        }
        return false;
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        // Shared by the per-item check and the final result, so an interruption seen on any item
        // turns the result into Retry.
        AtomicBoolean atomicBoolean = new AtomicBoolean();
        Observable<MediaItem7> pending = loadPendingMidDrives(taskContext.getDatabase());
        // shouldContinue, renameMidDrive, resultFor and mapErrorToResult are wired into the chain
        // in that order. blockingGet makes run() wait on the calling thread for the final
        // SyncResult.
        return (SyncResult) pending.a0(item -> shouldContinue(taskContext, atomicBoolean, item)).A(item -> renameMidDrive(taskContext, item)).D(() -> resultFor(atomicBoolean)).onErrorReturn(error -> mapErrorToResult(error)).blockingGet();
    }
}
