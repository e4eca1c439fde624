/*
 * Deletes text cards from the server one at a time during sync and brings the local drive tables
 * into line. run queries for at most one eligible row, turns it into a CardKey, passes it through
 * keepWaiting and deleteCard, and blocks for a SyncResult. An AtomicBoolean shared by keepWaiting
 * and retryStatus turns a task that stopped being active into Retry. doDelete calls the drive API,
 * and onDeleted or onDeleteError then decides what changes locally.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Processes text-card deletion tasks
 */
public class DeleteTextCardsSync implements ChallengeAction {

    /**
     * Resolved from the ServiceLocator once, when the object is created.
     */
    public final FamilyDriveApi driveRepository = ServiceLocator.getInstance().getDriveApi();

    @Override
    public SyncResult run(TaskContext taskContext) {
        AtomicBoolean retryRequested = new AtomicBoolean();

        // blockingGet makes run synchronous on the calling thread. Errors that reach onErrorReturn
        // are returned as a SyncResult instead of being thrown.
        return buildDeleteFlow(taskContext)
                .a0(record -> keepWaiting(taskContext, retryRequested, record))
                .A(record -> deleteCard(taskContext, record))
                .D(() -> retryStatus(retryRequested))
                .onErrorReturn(DeleteTextCardsSync::mapErrorToResult)
                .blockingGet();
    }

    public final void onDeleted(CardKey item, TaskContext task) throws Exception {
        Logger5.info("SyncDeleteTextCards", "removed text card id = " + item.cardId + "; midrive id = " + item.midriveId);
        // The local removal is keyed by the drive item row id, not by the card or mi-drive id
        // shown in the log.
        removeFromMidrive(task, item.driveItemId);
    }

    // true completes the deletion despite the error
    public final boolean onDeleteError(TaskContext task, CardKey item, Throwable cause) throws Exception {
        // Server and network errors return false and change nothing locally, so the same row still
        // matches the query in buildDeleteFlow.
        if (cause instanceof StatusCodeException) {
            int code = ((StatusCodeException) cause).getSize();
            Logger5.info("SyncDeleteTextCards", "remove text card: server error: %s", code);
            return false;
        }
        if (cause instanceof IOException) {
            Logger5.warnCause("SyncDeleteTextCards", "remove text card: network error", cause);
            return false;
        }
        if (cause instanceof UnexpectedResponseException) {
            Object response = ((UnexpectedResponseException) cause).getResponse();
            Logger5.warn("SyncDeleteTextCards", "remove text card: unexpected response: %s", response);
            // An unexpected response only updates the drive item row through deleteDriveItemRow,
            // instead of the removal that onDeleted performs.
            removeFromDrive(task, item.driveItemId);
            return true;
        }

        // Any other error is logged and treated as done, with no local change.
        Logger5.error("SyncDeleteTextCards", "remove from drive error", cause);
        return true;
    }

    /**
     * Once the flag is set it is never cleared, so every later call also returns false. Example:
     * the task is inactive when the record arrives, so the flag is set, false is returned and
     * retryStatus later yields Retry.
     */
    public static boolean keepWaiting(TaskContext task, AtomicBoolean retryFlag, CardKey item) throws Exception {
        boolean active = task.isActive();
        if (!active) {
            retryFlag.set(true);
        }
        return !retryFlag.get();
    }

    private static SyncResult retryStatus(AtomicBoolean retryFlag) throws Exception {
        if (retryFlag.get()) {
            return SyncResult.Retry;
        }
        return SyncResult.Ok;
    }

    /**
     * Unrecognised errors are logged and reported as Ok rather than as a failure result.
     */
    private static SyncResult mapErrorToResult(Throwable error) throws Exception {
        if (error instanceof StatusCodeException) {
            return SyncResult.ServerError;
        }
        if (error instanceof IOException) {
            return SyncResult.NetworkError;
        }
        Logger5.error("SyncDeleteTextCards", "unexpected error", error);
        return SyncResult.Ok;
    }

    /**
     * Applies setDesiredStateOn to the mi_drive_items row whose mi_drive_item_id equals id. db and
     * cx come from runInTransaction in removeFromDrive.
     */
    public static void deleteDriveItemRow(long id, SQLiteDatabase db, SyncContext cx) {
        DriveItemDao.setDesiredStateOn(db, cx, new QueryBuilder2()
                .setTable("mi_drive_items")
                .whereEquals("mi_drive_item_id", id));
    }

    /**
     * driveItemId is the local row id, cardId is the item's cloud id and midriveId is the joined
     * column set's cloud id. The constructor takes them as row id, server id, external id, which
     * is not the field order.
     */
    public class CardKey {
        public long driveItemId;

        public long midriveId;

        public String cardId;

        public CardKey(long rowId, String serverId, long externalId) {
            driveItemId = rowId;
            midriveId = externalId;
            cardId = serverId;
        }

        public static String getCardId(CardKey item) {
            return item.cardId;
        }

        public static long getDriveItemId(CardKey parent) {
            return parent.driveItemId;
        }

        public static long getMidriveId(CardKey key) {
            return key.midriveId;
        }
    }

    /**
     * Matches the owner's items with desired state 0, type 2 and a cloud id, whose joined
     * column-set row has desired state 1 and whose member role is 0 or 1. limit(1) means a run
     * handles at most one card.
     */
    private ph7<CardKey> buildDeleteFlow(TaskContext task) {
        long ownerId = task.getUserId();
        SelectQuery selectQuery = MiDriveItemsTable.newQuery()
                .withOwner(ownerId)
                .join(MiDriveItemsTable.createMiDriveColumnValues(),
                        MiDriveItemsTable.createMiDriveItemValues(), ColumnSet.columns());

        SqlExpression selection = MiDriveItemsTable.DESIRED_STATE.in(0L) // 0: to be deleted from the drive
                .and(MiDriveItemsTable.TYPE.equal(2L))
                .and(MiDriveItemsTable.CLOUD_ID.isNotNull())
                .and(ColumnSet.DESIRED_STATE.equal(1L))
                .and(MemberTable.role.in(0L, 1L));

        SelectQuery filteredQuery = selectQuery
                .where(selection)
                .limit(1);

        SelectQuery columnsQuery = filteredQuery
                .project(new BaseQuery<>(
                        new Column[]{MiDriveItemsTable.ID,
                                MiDriveItemsTable.CLOUD_ID,
                                ColumnSet.CLOUD_ID}));

        QueryStream<CardKey> queryStream = columnsQuery
                .map(this::toCardKey);

        // Emits the found CardKey through onNext, or signals onComplete when the query returned no
        // row.
        return ph7.H(subscriber -> {
            CardKey first = queryStream.d(null);
            if (first != null) {
                subscriber.onNext(first);
            } else {
                subscriber.onComplete();
            }
        });
    }

    /**
     * The item ID fills driveItemId, the item CLOUD_ID fills cardId and the column set's CLOUD_ID
     * fills midriveId.
     */
    public final CardKey toCardKey(BaseQuery record) throws Exception {
        long rowId = record.getLong(MiDriveItemsTable.ID);
        String serverId = record.getString(MiDriveItemsTable.CLOUD_ID);
        long extId = record.getLong(ColumnSet.CLOUD_ID);
        return new CardKey(rowId, serverId, extId);
    }

    public final gc1 deleteCard(TaskContext task, CardKey item) throws Exception {
        return doDelete(task, item);
    }

    public final void removeFromDrive(TaskContext task, long driveItemId) {
        task.runInTransaction((db, cx) -> deleteDriveItemRow(driveItemId, db, cx));
    }

    public static void deleteMidriveItems(long id, SQLiteDatabase db, SyncContext cx) {
        boolean synced = false;
        boolean userTriggered = true;

        Set<Long> singleItem = Collections.singleton(id);

        DriveItemDao.applyItemRemoval(
                db,
                cx,
                singleItem,
                synced,
                userTriggered
        );
    }

    public final void removeFromMidrive(TaskContext task, long mid) {
        task.runInTransaction((db, cx) -> deleteMidriveItems(mid, db, cx));
    }

    /**
     * The API call takes the mi-drive id first and the card id second. onDeleted and onDeleteError
     * are attached to its outcome, and task.getScheduler() is passed to i.
     */
    public final BaseCompletable doDelete(TaskContext task, CardKey key) {
        return driveRepository.deleteTextCard(
                        CardKey.getMidriveId(key),
                        CardKey.getCardId(key)
                )
                .l(() -> onDeleted(key, task))
                .t(error -> onDeleteError(task, key, error))
                .i(task.getScheduler());
    }
}
