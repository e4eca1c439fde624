/*
 * Works as a sync task that takes pending media items from the database one at a time and unlocks
 * each on the server. For each item it fetches a security code, calls unlockItem with the item's
 * cloud id, then clears the item's bit 32 in a transaction and runs LibrarySyncer. run creates
 * requestQueue, so unprotectMediaItem needs run to have been called first. The task result is
 * Retry once the task has gone inactive. StatusCodeException maps to ServerError and IOException
 * to NetworkError; anything else is logged and gives Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Unprotects media items one at a time: clears the state's bit 32 locally once unlockItem succeeds, and
 * also after unexpected failures.
 */
public final class MediaItemUnprotector implements ChallengeAction {

  private static final String TAG = "SyncUnprotectMediaItems";

  public final ProtectionApi mediaApi;
  /**
   * Replaced on every run with a store built from that task's context.
   */
  public CloudAccountSecurityCodeStore requestQueue;

  public MediaItemUnprotector() {
    // Takes the ProtectionApi from the ServiceLocator.
    this(ServiceLocator.getInstance().getProtectionApi());
  }

  public MediaItemUnprotector(ProtectionApi mediaApi) {
    this.mediaApi = mediaApi;
  }

  @Override
  public SyncResult run(final TaskContext ctx) {
    // Shared by all items of one run; once it is set it stays set, even if the context becomes
    // active again.
    final AtomicBoolean pausedLatch = new AtomicBoolean();
    requestQueue = new CloudAccountSecurityCodeStore(ctx.getContext());
    return fetchMediaItems(ctx)
        .a0(mediaItemRecord -> shouldContinue(ctx, pausedLatch, mediaItemRecord))
        .A(mediaItemRecord -> protectItem(ctx, mediaItemRecord))
        .D(() -> resultAfterRetry(pausedLatch))
        .onErrorReturn(e -> mapError(e))
        .blockingGet();
  }

  private Observable<MediaItemRecord3> fetchMediaItems(TaskContext ctx) {
    SelectQuery tableQuery = Columns.query(ctx.getDatabase());
    // Candidate rows: the state's protected bit 8192 clear, its pending bit 32 set and a cloud id
    // present; limit 1 reads only the first match.
    SqlExpression subQuery = FileIdColumn.STATE.hasMaskedFlags(0, 8192)
        .and(FileIdColumn.STATE.hasFlags(32));
    // Only ID and CLOUD_ID are read.
    Observable3<MediaItemRecord3> mediaItemsQuery = tableQuery
        .where(subQuery.and(FileIdColumn.CLOUD_ID.isNotNull())).limit(1)
        .select(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID))
        .map(MediaItemRecord3::new);

    // Emits the first pending item on every pull (RxJava's generate, as the protect task's stream),
    // completes when none is left
    return Observable.generate(emitter -> {

      // The query runs again on each pull, so an item is returned again until its bit 32 is
      // cleared; null means no row matches.
      MediaItemRecord3 item = (MediaItemRecord3) mediaItemsQuery.firstOrDefault(null);

      if (item != null) {
        emitter.onNext(item);
      } else {
        emitter.onComplete();
      }
    });
  }

  private boolean shouldContinue(TaskContext ctx, AtomicBoolean pausedLatch, MediaItemRecord3 item)
      throws Exception {
    if (!ctx.isActive()) {
      pausedLatch.set(true);
    }
    return !pausedLatch.get();
  }

  private SyncResult resultAfterRetry(AtomicBoolean pausedLatch) throws Exception {
    // Retry tells the caller to run the task again after it was stopped for being inactive.
    return pausedLatch.get() ? SyncResult.Retry : SyncResult.Ok;
  }

  private Completable protectItem(TaskContext ctx, MediaItemRecord3 item) {
    Long albumId = item.getParentId(); // the cloud id, which the server unlocks
    // The query already excludes null cloud ids; a null here completes without any request.
    if (albumId == null) {
      return Completable.h();
    } else {
      return unprotectMediaItem(ctx, item.getId(), albumId);
    }
  }

  private SyncResult mapError(Throwable error) throws Exception {
    if (error instanceof StatusCodeException) {
      return SyncResult.ServerError;
    } else if (error instanceof IOException) {
      return SyncResult.NetworkError;
    } else {
      Logger5.error(TAG, "protect: unexpected error", error);
    }
    // Unexpected errors are logged only and end the run as Ok.
    return SyncResult.Ok;
  }

  public final Completable unprotectMediaItem(TaskContext ctx, long mediaItemId, long albumId) {
    Logger5.info(TAG, "protect: request to unprotect mediaItemId=%s", mediaItemId);

    // Fetches a security code first; the unlock request is sent only with that code.
    return
        requestQueue.fetchCode(null).I()
            .flatMapCompletable(req -> unprotectRequest(albumId, ctx, req))
            .l(() -> onUnprotected(mediaItemId, ctx))
            .t(err -> onUnprotectError(ctx, mediaItemId, err))
            .i(ctx.taskTransformer());
  }

  private CompletableSource unprotectRequest(long albumId, TaskContext ctx, CodeRequest req)
      throws Exception {
    // onSecurityError invalidates the stored security info only for a StatusCodeException2; other
    // errors leave it unchanged.
    return mediaApi.unlockItem(albumId, req)
        .m(e -> onSecurityError(ctx, e));
  }

  private void onUnprotected(final long mediaItemId, TaskContext ctx)
      throws Exception {
    Logger5.info(TAG, "protect: unprotected mediaItemId=%s", mediaItemId);
    // The local bit is cleared before the library sync, so the sync already sees the unprotected
    // state.
    scheduleUnprotect(ctx, mediaItemId);
    new LibrarySyncer().run(ctx);
  }

  private void scheduleUnprotect(TaskContext ctx, final long mediaItemId) {
    EntryBuilder requestCtx = new EntryBuilder();
    // The state is computed from its current value, so only bit 32 is cleared and other bits are kept.
    requestCtx.putComputed(FileIdColumn.STATE, MediaItemUnprotector::limitToPage);

    // The single-row update runs inside the task context's transaction.
    ctx.runInTransaction((db, taskContext) ->
        unprotectInDatabase(mediaItemId, requestCtx, db, taskContext)
    );
  }

  private static void unprotectInDatabase(long mediaItemId, EntryBuilder requestCtx,
      SQLiteDatabase db, SyncContext syncContext) {
    Columns.update()
        .on(db)
        .where(FileIdColumn.ID.equal(mediaItemId))
        .set(requestCtx)
        .execute();
  }

  private static SqlExpression limitToPage(Column field) {
    return field.clearBits(32);
  }

  private static void onSecurityError(TaskContext ctx, Throwable error) throws Exception {
    if (error instanceof StatusCodeException2) {
      // Invalidating the security info means the next request has to get a new code.
      SecurityInfoStore.invalidate(ctx);
    }
  }

  private boolean onUnprotectError(TaskContext ctx, long mediaItemId, Throwable error)
      throws Exception {
    // Returns false for server, network, invalid-code and missing-code errors; these leave bit 32
    // set, so the item is picked up again later.
    if (error instanceof StatusCodeException) {
      Logger5.info(TAG, "protect: server error: %s", ((StatusCodeException) error).getSize());
      return false;
    } else if (error instanceof IOException) {
      Logger5.warnError(TAG, "protect: network error", error);
      return false;
    } else if (error instanceof StatusCodeException2) {
      Logger5.info(TAG, "protect: security code invalid");
      return false;
    } else if (error instanceof NoSuchElementException) {
      Logger5.info(TAG, "protect: security code is missing");
      return false;
    } else if (error instanceof UnexpectedResponseException) {
      Logger5.warn(TAG, "protect: unexpected response: %s", ((UnexpectedResponseException) error).getResponse());
      // Unexpected responses and any other errors clear the bit anyway, so the item leaves the
      // pending set, and the method returns true.
      scheduleUnprotect(ctx, mediaItemId);
      return true;
    } else {
      Logger5.error(TAG, "unexpected error", error);
      scheduleUnprotect(ctx, mediaItemId);
      return true;
    }
  }
}
