/*
 * Uploads pending midrive additions to the cloud in batches and records the server's answer
 * locally. run drives a generated stream: each emission queries one drive with pending items plus
 * up to 100 of those items, keyed by the media's cloud id. buildSync sends each batch under that
 * drive's lock. On success, answered items get their cloud fields and state 1 in one transaction,
 * and the rest are deleted and a resync is posted, so the next emission finds fresh work. A cancel
 * flag is shared between the per-batch check and the final result, and thrown errors are mapped to
 * sync results.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

/**
 * Synchronizes additions to midrives with the cloud.
 */
public class AddToMiDriveSync implements ChallengeAction {

    /**
     * One batch of pending additions: the target drive's local row id and cloud id, plus the items
     * to add. It is filled in two steps: the constructor reads the drive row, then mapCloudId adds
     * the items.
     */
    public static class AddContext {

        public final long miDriveId;
        public final long cloudId;
        /**
         * Maps each media item's cloud id to the local midrive item row id. Two items of the same
         * media collapse to one entry, so the other item stays pending for a later batch.
         */
        public final Map<Long, Long> itemIdsByCloudId = new HashMap<>();

        public AddContext(BaseQuery cg) {
            miDriveId = cg.getLong(ColumnSet.ID);
            cloudId = cg.getLong(ColumnSet.CLOUD_ID);
        }
    }

    public final FamilyDriveApi dbHelper = ServiceLocator.getInstance().getFamilyDriveApi();

    /**
     * Blocks until the stream ends. Each batch is checked by checkNotCancelled and synced by
     * syncAdd. The final value comes from retryResult, and any error reaching here becomes a
     * result through mapError instead of being thrown.
     */
    @Override
    public SyncResult run(final TaskContext ctx) {
        final AtomicBoolean cancelled = new AtomicBoolean();
        final Observable<AddContext> flow = createSyncFlow(ctx);

        return flow
                .a0(cg -> checkNotCancelled(ctx, cancelled, cg))
                .A(m -> syncAdd(ctx, m))
                .D(() -> retryResult(cancelled))
                .onErrorReturn(AddToMiDriveSync::mapError)
                .blockingGet();
    }

    /**
     * Each batch takes two queries. The first picks one wanted drive (desired_state 1) that has a
     * pending item, and queryFlow then loads up to 100 of that drive's pending items. generate
     * re-runs the whole chain per emission, so it relies on handled items leaving the filter; an
     * empty first query ends the stream.
     */
    private Observable<AddContext> createSyncFlow(TaskContext ctx) {
        // Pending additions are items that have no cloud id, still have desired_state 1, and whose
        // media item is in the cloud or wanted there (state bit 1 or 2) and has its cloud id: one
        // still uploading (MiDriveAddHandler queues it) waits, as the batch is keyed by that id.
        final SqlExpression filter = MiDriveItemsTable.CLOUD_ID.isNull()
                .and(MiDriveItemsTable.DESIRED_STATE.equal(1L))
                .and(FileIdColumn.STATE.bitAnd(3L))
                .and(FileIdColumn.CLOUD_ID.isNotNull());

        final SettingsSource<AddContext> queryFlow = MiDriveItemsTable.getWritableTable(ctx.getDatabase())
                .joins(MiDriveItemsTable.createMiDriveColumnValues(), MiDriveItemsTable.createMiDriveItemValues())
                .where(filter.and(ColumnSet.DESIRED_STATE.equal(1L)))
                .limit(1)
                .queryAs(new BaseQuery<>(new Column[]{ColumnSet.ID, ColumnSet.CLOUD_ID}))
                .S(cg -> new AddContext(cg))
                .y()
                .p(m -> queryFlow(ctx, filter, m));

        return Observable.generate(jx -> emitResult(queryFlow, jx));
    }

    /**
     * Latches cancellation: once the task reports cancelled, this returns false for that batch and
     * every later one, and retryResult sees the same flag.
     */
    private static boolean checkNotCancelled(TaskContext ctx, AtomicBoolean cancelled, AddContext m) throws Exception {
        if (ctx.isCancelled()) {
            cancelled.set(true);
        }
        return !cancelled.get();
    }

    private CompletableSource syncAdd(final TaskContext ctx, AddContext m) throws Exception {
        return buildSync(ctx, m);
    }

    /**
     * A null result means no drive has pending items left, which completes the stream.
     */
    private static void emitResult(SettingsSource<AddContext> queryFlow, Emitter jx) throws Exception {
        final AddContext ctx = queryFlow.blockingGet();
        if (ctx != null) {
            jx.onNext(ctx);
        } else {
            jx.onComplete();
        }
    }

    /**
     * Returns Retry when the cancel flag was set during the run, and Ok otherwise, including when
     * there was no batch at all.
     */
    private static SyncResult retryResult(AtomicBoolean cancelled) throws Exception {
        return cancelled.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    /**
     * StatusCodeException is tested first, so a status error that is also an IOException maps to
     * ServerError. Any other error is logged and reported as Ok.
     */
    private static SyncResult mapError(Throwable e) throws Exception {
        if(e instanceof StatusCodeException) {
            return SyncResult.ServerError;
        } else if(e instanceof IOException) {
            return SyncResult.NetworkError;
        }
        Logger5.error("SyncAddToMiDrive", "unexpected error", e);
        return SyncResult.Ok;
    }

    /**
     * Asks the cloud to add the batch's media cloud ids to the drive's cloud id, then applies the
     * results, keyed by media cloud id, in one transaction. Failures go to handleError, and the
     * whole call runs holding the per-drive lock from lockFor.
     */
    public final Completable buildSync(final TaskContext ctx, AddContext m) {
        Logger5.debug("SyncAddToMiDrive", "adding to midriveId=%s cloudId=%s count=%s", m.miDriveId, m.cloudId, m.itemIdsByCloudId.size());

        return RxMiDrive.findMiDriveCloudIds(m.cloudId, m.itemIdsByCloudId.keySet())
                .doOnSuccess(ids -> applyToDb(ctx, m, ids))
                .ignoreElement()
                .t(e -> handleError(ctx, m, e))
                .i(ctx.taskTransformer())
                .i(RxLocks.locked(lockFor(ctx, m.miDriveId)));
    }

    /**
     * Groups the item updates, media version bumps and deletions of applyAddResults in one
     * transaction.
     */
    private void applyToDb(final TaskContext ctx, AddContext m, Map<Long, AddedItemResult> ids) throws Exception {
        ctx.runInTransaction((db, sc) -> runApply(m, ids, db, sc));
    }

    private void runApply(AddContext m, Map<Long, AddedItemResult> ids, SQLiteDatabase db, SyncContext sc) {
        applyAddResults(db, sc, m.miDriveId, m.itemIdsByCloudId, ids);
    }

    /**
     * Items the cloud gave a cloud id and a media uuid move to state 1 and get the cloud fields. All other items of
     * the batch are deleted locally and a new sync of the midrive is requested. Each touched media
     * row's version goes up by 1.
     */
    public final void applyAddResults(SQLiteDatabase db, SyncContext sc, long midriveId, Map<Long, Long> idmap, Map<Long, AddedItemResult> ids) {
        // Resolved first, so every non-empty media uuid in the results has a local media row id
        // before the items are bound. Unknown uuids get new rows here.
        Map<String, Long> idid = resolveMiDriveIds(db, midriveId, ids.values());

        // Both are sets: a media row used by several items has its version bumped only once.
        final HashSet<Long> updatedItems = new HashSet<>();
        final HashSet<Long> updatedFailedItems = new HashSet<>();

        // Parameters: 0 item id, 1 cloud id, 2 user id, 3 media item id, 4 created on, 5 modified on.
        final StatementBinder itemQuery = MiDriveItemsTable.getTable()
                .update(db)
                .where(MiDriveItemsTable.ID.equal(EntryIndex.param(0)))
                .set(new EntryBuilder()
                        .putLong(MiDriveItemsTable.STATE, 1L)
                        .put(MiDriveItemsTable.CLOUD_ID, EntryIndex.param(1))
                        .put(MiDriveItemsTable.USER_ID, EntryIndex.param(2))
                        .put(MiDriveItemsTable.MEDIA_ITEM_ID, EntryIndex.param(3))
                        .put(MiDriveItemsTable.CREATED_ON, EntryIndex.param(4))
                        .put(MiDriveItemsTable.MODIFIED_ON, EntryIndex.param(5))
                        .putLong(MiDriveItemsTable.IS_NEW, 1L))
                .prepare();

        // Example: batch {501→7, 502→8}, and the server returns only 501, with a cloud id and uuid
        // u1. Item 7 is updated to u1's media row, that row's version goes up once, item 8 is
        // deleted and a resync of the drive is posted.
        for (Map.Entry<Long, Long> entry : idmap.entrySet()) {
            final AddedItemResult r = ids.get(entry.getKey());
            // A missing result, or an empty cloud id or media uuid, counts as failed.
            if(r != null && !StringUtils.isEmpty(r.cloudId()) && !StringUtils.isEmpty(r.mediaUuid())) {
                final Long mediaId = idid.get(r.mediaUuid());
                itemQuery.bindNumber(0, entry.getValue());
                itemQuery.bindString(1, r.cloudId());
                itemQuery.bindLong(2, r.userId());
                itemQuery.bindLong(3, mediaId);
                itemQuery.bindLong(4, r.createdOn());
                itemQuery.bindLong(5, r.modifiedOn());
                itemQuery.execute();
                sc.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
                updatedItems.add(mediaId);
            } else {
                updatedFailedItems.add(entry.getValue());
            }
        }

        if(updatedItems.size() != 0) {
            final UpdateBuilder mediaIdQuery = FileIdColumn.getTable().update(db).where(
                    FileIdColumn.ID
                            .equal(EntryIndex.param(0)));
            final StatementBinder mediaQuery = mediaIdQuery
                    .set(new EntryBuilder()
                            .put(FileIdColumn.VERSION, FileIdColumn.VERSION.plus(1L)))
                    .prepare();
            for (Long i : updatedItems) {
                mediaQuery.bindNumber(0, i);
                mediaQuery.execute();
            }
        }

        if(updatedFailedItems.size() != 0) {
            MiDriveItemsTable.getTable().newDeleter(db)
                    .where(MiDriveItemsTable.ID.in(updatedFailedItems))
                    .execute();

            // The resync request runs later on the main thread, not inside this transaction
            // callback.
            Handlers.main().post(() -> requestSync(midriveId));
        }

        // Registered even when the batch was empty or every item failed.
        sc.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        sc.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        sc.markDirty(FactoryRegistry.MI_DRIVE); // the drives' counts come from the server's list
    }

    private static void requestSync(long midriveId) {
        RequestScheduler.getInstance().retryType2(midriveId, false);
    }

    /**
     * Network and server errors return false and leave the batch's rows untouched. Any other error
     * deletes every item of the batch in its own transaction, which takes them out of the pending
     * query, and then returns true.
     */
    private static boolean handleError(TaskContext ctx, AddContext m, Throwable e) throws Exception {
        if(e instanceof IOException) {
            Logger5.warn("SyncAddToMiDrive", "network error", e);
            return false;
        } else if(e instanceof StatusCodeException) {
            Logger5.warn("SyncAddToMiDrive", "server error", e);
            return false;
        } else {
            Logger5.warn("SyncAddToMiDrive", "unexpected error", e);
            ctx.runInTransaction((db, sc) -> flushAdds(m, db, sc));
        }
        return true;
    }

    private static void flushAdds(AddContext m, SQLiteDatabase db, SyncContext sc) {
        MiDriveItemsTable.getTable().newDeleter(db)
                .where(MiDriveItemsTable.ID.in(m.itemIdsByCloudId.values()))
                .execute();
        sc.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
    }

    /**
     * Returns media uuid → local media row id for the drive, creating rows for uuids not yet
     * present. A uuid shared by several results is inserted once, because the map is updated right
     * after each insert.
     */
    public final Map<String, Long> resolveMiDriveIds(SQLiteDatabase db, long midriveId, Collection<AddedItemResult> ids) {
        final Map<String, Long> result = FileIdColumn.query(db)
                .where(FileIdColumn.MI_DRIVE_ID.equal(midriveId))
                .queryAs(new BaseQuery<>(new Column[]{FileIdColumn.ID, FileIdColumn.UUID}))
                .i(new HashMap<>(), AddToMiDriveSync::collectIds)
                .blockingGet();

        // Ids we do not know about yet need to be stored before we can continue.

        for(AddedItemResult r : ids) {
            if (!StringUtils.isEmpty(r.mediaUuid()) && !result.containsKey(r.mediaUuid())) {
                // New rows get state 1, the drive id and a fixed file size.
                final long mediaId = FileIdColumn.getTable().newQuery(db).setValues(new EntryBuilder()
                        .putString(FileIdColumn.UUID, r.mediaUuid())
                        .putLong(FileIdColumn.STATE, 1L)
                        .putLong(FileIdColumn.MI_DRIVE_ID, midriveId)
                        .putLong(FileIdColumn.FILE_SIZE, 100000L))
                    .executeInsert();
                result.put(r.mediaUuid(), mediaId);
            }
        }
        return result;
    }

    /**
     * If two rows share a uuid, the later row's id wins.
     */
    private static void collectIds(HashMap<String, Long> result, BaseQuery cg) throws Exception {
        long mediaItemId = cg.getLong(FileIdColumn.ID);
        String uuid = cg.getString(FileIdColumn.UUID);
        result.put(uuid, mediaItemId);
    }

    /**
     * Uses the same pending filter as the drive query, narrowed to this drive, and takes at most
     * 100 items per batch.
     */
    private static Publisher3<AddContext> queryFlow(TaskContext ctx, SqlExpression filter, AddContext m) throws Exception {
        return MiDriveItemsTable.getWritableTable(ctx.getDatabase())
                .joins(MiDriveItemsTable.createMiDriveItemValues())
                .where(MiDriveItemsTable.MI_DRIVE_ID.equal(m.miDriveId)
                        .and(filter))
                .limit(100)
                .queryAs(new BaseQuery<>(new Column[]{MiDriveItemsTable.ID, FileIdColumn.CLOUD_ID}))
                .i(m, AddToMiDriveSync::mapCloudId);
    }

    /**
     * The key is the media's cloud id (FileIdColumn.CLOUD_ID); the value is the midrive item row
     * id (MiDriveItemsTable.ID).
     */
    private static void mapCloudId(AddContext m, BaseQuery cg) throws Exception {
        final long mediaItemId = cg.getLong(MiDriveItemsTable.ID);
        final long cloudItemId = cg.getLong(FileIdColumn.CLOUD_ID);
        m.itemIdsByCloudId.put(cloudItemId, mediaItemId);
    }

    /**
     * One lock per drive id, taken from the MiDriveLocks service on the task context.
     */
    public final Lock lockFor(TaskContext ctx, long midrive) {
        return ctx.getService(MiDriveLocks.class).forMiDrive(midrive).getLock();
    }

}
