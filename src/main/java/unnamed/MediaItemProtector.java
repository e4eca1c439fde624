/*
 * Locks media items through the protection API, one row at a time, choosing rows whose state has
 * bit 32 set and that have a cloud id. protectFlow emits the first matching row on each generator
 * call. run feeds each row to protectRequest. After a successful lock, or a failure of an
 * unexpected kind, scheduleProtect clears bit 32 so the row no longer matches. A shared
 * AtomicBoolean stops the stream once the network is unavailable. The result is Ok, Retry,
 * ServerError or NetworkError depending on how the stream ended.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaItemProtector implements ChallengeAction {
    private static final String TAG = "SyncProtectMediaItems";

    public final ProtectionApi repository;

    public MediaItemProtector() {
        ServiceLocator services = ServiceLocator.getInstance();
        repository = services.getProtectionApi();
    }

    /**
     * Clears bit 32 in the row's STATE inside a transaction, which removes the row from
     * protectFlow's query because that query requires the bit.
     */
    private void scheduleProtect(TaskContext context, long mediaItemId) {
        EntryBuilder builder = new EntryBuilder();
        builder.putComputed(FileIdColumn.STATE, MediaItemProtector::limitQuery);

        context.runInTransaction(
                (execContext, syncContext) -> protectItem(mediaItemId, builder, execContext, syncContext)
        );
    }

    public static SqlExpression limitQuery(Column col) {
        return col.clearBits(32);
    }

    /**
     * Runs inside the transaction opened by scheduleProtect and updates only the row whose ID
     * equals mediaItemId.
     */
    private static void protectItem(long mediaItemId, EntryBuilder builder, SQLiteDatabase db, SyncContext syncContext) {
        // Update locked property for this mediaItemId.
        MediaItemsTable.update()
                .on(db)
                .where(FileIdColumn.ID.equal(mediaItemId))
                .set(builder)
                .execute();
    }

    /**
     * Generator step that takes firstOrDefault of the query result: a row is emitted, and a null
     * result completes the stream.
     */
    private static void emitResult(QueryResult query, ItemEmitter emitter) throws Exception {
        MediaItemRecord3 nextItem = (MediaItemRecord3) query.firstOrDefault(null);

        // Complete immediately if we've found nothing pending a protect.
        if (nextItem != null) {
            emitter.onNext(nextItem);
        } else {
            emitter.onComplete();
        }
    }

    public static boolean shouldContinue(TaskContext context, AtomicBoolean isNetworkError,
                                         MediaItemRecord3 element) throws Exception {
        // Once set, the flag stays true, so takeWhile ends without an error and run maps the flag
        // to Retry.
        if (!context.isNetworkAvailable()) {
            isNetworkError.set(true);
        }

        return !isNetworkError.get();
    }

    private static SyncResult retryOrOk(AtomicBoolean isNetworkError) throws Exception {
        return isNetworkError.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    /**
     * Handles errors that escape the stream: status-code errors give ServerError, IO errors give
     * NetworkError, and anything else is logged and reported as Ok.
     */
    private static SyncResult mapError(Throwable error) throws Exception {
        if (error instanceof StatusCodeException) {
            return SyncResult.ServerError;
        } else if (error instanceof IOException) {
            return SyncResult.NetworkError;
        }

        Logger5.error(TAG, "protect: unexpected error", error);
        return SyncResult.Ok;
    }

    /**
     * Selects at most one row that passes the 8192 mask check, has bit 32 set and has a non-null
     * CLOUD_ID. Only ID, CLOUD_ID and STATE are read.
     */
    private ItemStream<MediaItemRecord3> protectFlow(TaskContext context) {
        SelectQuery query = MediaItemsTable.query(context.getDatabase());
        QueryResult result = query
                .where(FileIdColumn.STATE
                        .hasMaskedFlags(8192, 0)
                        .and(FileIdColumn.STATE.bitAnd(32L))
                        .and(FileIdColumn.CLOUD_ID.isNotNull())
                )
                // Only process one entry.
                .limit(1)
                // Select fields required to protect the media item.
                .queryAs(new MediaItemRecord2(
                                FileIdColumn.ID,
                                FileIdColumn.CLOUD_ID,
                                FileIdColumn.STATE)
                ).map(MediaItemRecord3::new);

        return ItemStream.generate(emitter -> emitResult(result, emitter));
    }

    @Override
    public SyncResult run(TaskContext context) {
        // The pause flag is read from BackupDatabase under key 25 and defaults to false.
        boolean paused = BackupDatabase.getBoolean(context.getDatabase(), 25L, false);

        // Return early if paused.
        if (paused) {
            return SyncResult.Ok;
        }

        AtomicBoolean isNetworkError = new AtomicBoolean();

        // concatMapCompletable finishes one lock request before taking the next row. blockingGet
        // makes run return only after the whole stream ends.
        return (SyncResult) protectFlow(context)
                .takeWhile(element -> shouldContinue(context, isNetworkError, element))
                .concatMapCompletable(element -> flatMapResult(context, element))
                .toSingle(() -> retryOrOk(isNetworkError))
                .onErrorReturn(MediaItemProtector::mapError)
                .blockingGet();
    }

    public final Completable protectForMedia(TaskContext context, MediaItemRecord3 media) {
        Long fileId = media.getParentId();
        // A record with no parent id completes at once, with no lock request and no state update.
        return (fileId == null) ? Completable.complete() : protectRequest(context, media.getId(), fileId);
    }

    public final CompletableSource flatMapResult(TaskContext context, MediaItemRecord3 result) throws Exception {
        return protectForMedia(context, result);
    }

    public final Completable protectRequest(TaskContext context, long mediaItemId, long fileId) {
        Logger5.info(TAG, "protect: request to protect mediaItemId=%s", mediaItemId);

        // The work runs on the context's scheduler. Errors for which onProtectError returns false
        // propagate and end the stream in run.
        return repository.lockItem(fileId)
                .doOnComplete(() -> onProtected(mediaItemId, context))
                .onErrorComplete(error -> onProtectError(context, mediaItemId, error))
                .subscribeOn(context.getScheduler());
    }

    /**
     * Status-code and IO errors return false, so they propagate to mapError. Unexpected responses
     * and any other errors are logged, the row's bit 32 is cleared, and the error is dropped.
     */
    public final boolean onProtectError(TaskContext context, long mediaItemId, Throwable e) throws Exception {
        if (e instanceof StatusCodeException) {
            StatusCodeException error = (StatusCodeException) e;

            Logger5.info(TAG, "protect: server error: %s", error.getSize());
            return false;
        } else if (e instanceof IOException) {
            Logger5.debug(TAG, "protect: network error", e);
            return false;
        } else if (e instanceof UnexpectedResponseException) {
            UnexpectedResponseException error = (UnexpectedResponseException) e;
            Logger5.warn(TAG, "protect: unexpected response: %s", error.getResponse());

            scheduleProtect(context, mediaItemId);
            return true;
        }

        Logger5.error(TAG, "unexpected error", e);
        scheduleProtect(context, mediaItemId);
        return true;
    }

    public final void onProtected(long mediaItemId, TaskContext context) throws Exception {
        Logger5.info(TAG, "protect: protected mediaItemId=%s", mediaItemId);

        // Update locked property for this media item.
        scheduleProtect(context, mediaItemId);
    }
}
