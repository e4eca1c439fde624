/*
 * Pushes pending tag changes for drives to the server, one drive per plan. loadRules repeatedly
 * queries for a drive whose sync flags contain bit 16 and whose desired state is 1. Each such
 * drive is bundled with its tags selected by flag mask 3. run consumes these plans until none is
 * left or the task stops being active. For each plan, syncRules sends the added tag names and then
 * the removed ones through the auto-add service. On success scheduleFinish updates tag flags in a
 * transaction and clears bit 16 once no unstable tag remains; unexpected errors trigger
 * resetSyncFlag instead.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SyncAutoAddRules implements ChallengeAction {

    /**
     * Service used for the server calls, fetched once when this action is built.
     */
    public final AutoAddService store = ServiceLocator.getInstance().getAutoAddService();

    /**
     * Snapshot of one drive row: local id, cloud id and an optional date range. startDate and
     * endDate may be null.
     */
    public static class SyncConfig {
        public final long cloudId;
        public final Long endDate;
        public final long midriveId;
        public final Long startDate;

        public SyncConfig(BaseQuery cursor) {
            this.midriveId = cursor.getLong(ColumnSet.ID);
            this.cloudId = cursor.getLong(ColumnSet.CLOUD_ID);
            this.startDate = cursor.getNullableLong(ColumnSet.START_DATE);
            this.endDate = cursor.getNullableLong(ColumnSet.END_DATE);
        }
    }

    /**
     * One pending tag row: its id, its flags (kind) and its name.
     */
    public static class SyncItem {
        public final int kind;
        public final String tagName;
        public final long tagId;

        public SyncItem(BaseQuery cursor) {
            this.tagId = cursor.getLong(DriveTagTable.idColumn);
            this.kind = cursor.getInt(DriveTagTable.flagsColumn);
            this.tagName = cursor.getString(DriveTagTable.nameColumn);
        }
    }

    /**
     * One drive plus its pending tags, the unit that syncRules and scheduleFinish process.
     */
    public static class SyncPlan {
        public final SyncConfig config;
        public final List<SyncItem> items;

        public SyncPlan(SyncConfig config, List<SyncItem> list) {
            this.config = config;
            this.items = list;
        }
    }

    /**
     * Maps errors that escape run's stream. HTTP-status failures become ServerError and IO
     * failures become NetworkError; anything else is logged and reported as Ok.
     */
    private static SyncResult classifyError(Throwable th) throws Exception {
        if (th instanceof StatusCodeException) {
            return SyncResult.ServerError;
        }
        if (th instanceof IOException) {
            return SyncResult.NetworkError;
        }
        Logger5.error("SyncAutoAddRules", "unexpected error", th);
        return SyncResult.Ok;
    }

    /**
     * Runs after an unexpected sync error. It deletes this drive's tags matching hasMaskedFlags(0,
     * ON_SERVER) and sets WANTED on those matching hasMaskedFlags(0, WANTED). It then clears bit
     * 16 so loadRules no longer selects the drive. The counts are only logged.
     */
    public static void resetSyncFlag(SyncConfig syncConfig, SQLiteDatabase database, SyncContext syncContext) {
        int droppedTags = DriveTagTable.getTable().newDeleter(database).where(DriveTagTable.driveIdColumn.equal(syncConfig.midriveId).and(DriveTagTable.flagsColumn.hasMaskedFlags(0, DriveTagFlags.ON_SERVER))).execute();
        int restoredTags = DriveTagTable.getTable().update(database).where(DriveTagTable.driveIdColumn.equal(syncConfig.midriveId).and(DriveTagTable.flagsColumn.hasMaskedFlags(0, DriveTagFlags.WANTED))).set(new EntryBuilder().put(DriveTagTable.flagsColumn, DriveTagTable.flagsColumn.bitOr(DriveTagFlags.WANTED))).execute();
        int resetSyncFlag = ColumnSet.getTable().update(database).where(ColumnSet.ID.equal(syncConfig.midriveId)).set(new EntryBuilder().put(ColumnSet.SYNC_FLAGS, ColumnSet.SYNC_FLAGS.clearBits(16))).execute();
        Logger5.info("SyncAutoAddRules", "reset sync flag: midriveId=%s droppedTags=%s restoredTags=%s resetSyncFlag=%s", syncConfig.midriveId, Integer.valueOf(droppedTags), Integer.valueOf(restoredTags), Integer.valueOf(resetSyncFlag));
    }

    /**
     * Runs inside a transaction after the server calls completed. Added tags gain ON_SERVER and
     * removed tags lose it. Tags matching hasMaskedFlags(0, i) are deleted, and the tags still not
     * matching hasMaskedFlags(i, 0) are counted.
     */
    public static void finishSync(ArrayList addedTagIds, ArrayList removedTagIds, SyncPlan syncPlan, int i, SQLiteDatabase database, SyncContext syncContext) {
        if (addedTagIds.size() != 0) {
            DriveTagTable.getTable().update(database).where(DriveTagTable.idColumn.in(addedTagIds)).set(new EntryBuilder().put(DriveTagTable.flagsColumn, DriveTagTable.flagsColumn.bitOr(DriveTagFlags.ON_SERVER))).execute();
        }
        if (removedTagIds.size() != 0) {
            DriveTagTable.getTable().update(database).where(DriveTagTable.idColumn.in(removedTagIds)).set(new EntryBuilder().put(DriveTagTable.flagsColumn, DriveTagTable.flagsColumn.clearBits(DriveTagFlags.ON_SERVER))).execute();
        }
        int resetSyncFlag = 0;
        int droppedTags = DriveTagTable.getTable().newDeleter(database).where(DriveTagTable.driveIdColumn.equal(syncPlan.config.midriveId).and(DriveTagTable.flagsColumn.hasMaskedFlags(0, i))).execute();
        int nonStableTags = DriveTagTable.getTable().newCounter(database).where(DriveTagTable.driveIdColumn.equal(syncPlan.config.midriveId).and(SqlExpression.not(DriveTagTable.flagsColumn.hasMaskedFlags(i, 0)))).count();
        // The drive's sync flag is cleared only once every tag is stable.
        if (nonStableTags == 0) {
            // The date checks make this update match nothing if the drive's range changed since
            // the plan was read. Bit 16 then stays set, and the drive is selected again with its
            // new dates.
            resetSyncFlag = ColumnSet.getTable().update(database).where(ColumnSet.ID.equal(syncPlan.config.midriveId).and(ColumnSet.START_DATE.is(syncPlan.config.startDate)).and(ColumnSet.END_DATE.is(syncPlan.config.endDate))).set(new EntryBuilder().put(ColumnSet.SYNC_FLAGS, ColumnSet.SYNC_FLAGS.clearBits(16))).execute();
        }
        Logger5.info("SyncAutoAddRules", "finished sync: midriveId=%s droppedTags=%s nonStableTags=%s resetSyncFlag=%s", syncPlan.config.midriveId, Integer.valueOf(droppedTags), Integer.valueOf(nonStableTags), Integer.valueOf(resetSyncFlag));
    }

    public static SyncPlan createSyncPlan(SyncConfig syncConfig, List list) throws Exception {
        return new SyncPlan(syncConfig, list);
    }

    public static Publisher3 loadRulesObservable(SQLiteDatabase database, int i, SyncConfig syncConfig) throws Exception {
        // Reads the drive's tags not matching hasMaskedFlags(i, 0) and packs them with the config
        // into a SyncPlan. A drive with no such tags still yields a plan, with an empty list.
        return DriveTagTable.compileQuery(database).where(DriveTagTable.driveIdColumn.equal(syncConfig.midriveId).and(SqlExpression.not(DriveTagTable.flagsColumn.hasMaskedFlags(i, 0)))).queryAs(new BaseQuery<>(new Column[]{DriveTagTable.idColumn, DriveTagTable.flagsColumn, DriveTagTable.nameColumn})).map(cursor -> new SyncItem(cursor)).toList().map(list -> createSyncPlan(syncConfig, list));
    }

    private static void emitRules(SettingsSource settingsSource, Emitter observableEmitter) throws Exception {
        // A null result completes the stream; otherwise one plan is emitted. The next generate
        // call queries the database afresh, so a drive whose bit 16 was cleared is not returned
        // again.
        SyncPlan syncPlan = (SyncPlan) settingsSource.blockingGet();
        if (syncPlan != null) {
            observableEmitter.onNext(syncPlan);
        } else {
            observableEmitter.onComplete();
        }
    }

    /**
     * Once the task is inactive the flag latches true, takeWhile stops, and retryOrOk turns the
     * flag into Retry.
     */
    public static boolean shouldContinue(TaskContext taskContext, AtomicBoolean atomicBoolean, SyncPlan syncPlan) throws Exception {
        if (!taskContext.isActive()) {
            atomicBoolean.set(true);
        }
        return !atomicBoolean.get();
    }

    private static SyncResult retryOrOk(AtomicBoolean atomicBoolean) throws Exception {
        return atomicBoolean.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    public final Completable syncRules(TaskContext taskContext, SyncPlan syncPlan) {
        ArrayList<String> addTags = new ArrayList<>();
        ArrayList<String> removeTags = new ArrayList<>();
        // Splits tags by DriveTagFlags.isAdded into names to add and names to remove.
        for (SyncItem syncItem : syncPlan.items) {
            if (DriveTagFlags.isAdded(syncItem.kind)) {
                addTags.add(syncItem.tagName);
            } else {
                removeTags.add(syncItem.tagName);
            }
        }
        Logger5.info("SyncAutoAddRules", "syncing rules: midriveId=%s cloudId=%s startDate=%s endDate=%s addTags=%s removeTags=%s", syncPlan.config.midriveId, syncPlan.config.cloudId, DateFormats.format(syncPlan.config.startDate), DateFormats.format(syncPlan.config.endDate), addTags, removeTags);
        Completable completable = Completable.complete();
        String cloudId = String.valueOf(syncPlan.config.cloudId);
        // Each server call is chained only when its list is non-empty. An empty plan still
        // completes and runs applyPlan.
        if (addTags.size() != 0) {
            completable = completable.andThen(this.store.addTags(cloudId, addTags));
        }
        if (removeTags.size() != 0) {
            completable = completable.andThen(this.store.removeTags(cloudId, removeTags));
        }
        // onErrorComplete swallows an error only when handleError returns true, which is the
        // unexpected case after the drive is reset. Server and network errors propagate and end
        // run through classifyError.
        return completable.doOnComplete(() -> applyPlan(taskContext, syncPlan)).onErrorComplete(e -> handleError(taskContext, syncPlan, e)).subscribeOn(taskContext.getScheduler());
    }

    public final Observable<SyncPlan> loadRules(TaskContext taskContext) {
        SQLiteDatabase database = taskContext.getDatabase();
        // At most one drive is picked per query. 3 is the tag flag mask passed down.
        // An enabled drive is one still wanted (desired state 1); nothing writes mi_drive_auto_add_enabled.
        final SettingsSource settingsSource = ColumnSet.compileQuery(database).where(ColumnSet.SYNC_FLAGS.hasFlags(16).and(ColumnSet.DESIRED_STATE.equal(1L))).limit(1).queryAs(new BaseQuery<>(new Column[]{ColumnSet.ID, ColumnSet.CLOUD_ID, ColumnSet.START_DATE, ColumnSet.END_DATE})).map(cursor -> new SyncConfig(cursor)).y().p(syncConfig -> loadRulesObservable(database, 3, syncConfig));
        Observable observable = Observable.generate(emitter -> emitRules(settingsSource, emitter));
        return observable;
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        // Shared with takeWhile and read once the stream completes, to choose between Retry and
        // Ok.
        AtomicBoolean retry = new AtomicBoolean();
        return (SyncResult) this.loadRules(taskContext).takeWhile(syncPlan -> shouldContinue(taskContext, retry, syncPlan)).flatMapCompletable(syncPlan -> startSync(taskContext, syncPlan)).toSingle(() -> retryOrOk(retry)).onErrorReturn(e -> classifyError(e)).blockingGet();
    }

    public final void scheduleReset(TaskContext taskContext, final SyncConfig syncConfig) {
        taskContext.runInTransaction((database, syncContext) -> resetSyncFlag(syncConfig, database, syncContext));
    }

    public final void scheduleFinish(TaskContext taskContext, final SyncPlan syncPlan) {
        ArrayList addedTagIds = new ArrayList();
        ArrayList removedTagIds = new ArrayList();
        for (SyncItem syncItem : syncPlan.items) {
            // Uses the same isAdded test as syncRules, so the ids flagged here match the names
            // that were sent.
            if (DriveTagFlags.isAdded(syncItem.kind)) {
                addedTagIds.add(Long.valueOf(syncItem.tagId));
            } else {
                removedTagIds.add(Long.valueOf(syncItem.tagId));
            }
        }
        taskContext.runInTransaction((database, syncContext) -> finishSync(addedTagIds, removedTagIds, syncPlan, 3, database, syncContext));
        // Requests a type-2 retry for this drive with false, after the finishing transaction call.
        RequestScheduler.getInstance().retryType2(syncPlan.config.midriveId, false);
    }

    public final void applyPlan(TaskContext taskContext, SyncPlan syncPlan) throws Exception {
        scheduleFinish(taskContext, syncPlan);
    }

    /**
     * Returns true only for unexpected errors, which first reset the drive. For a status-code
     * error it logs getSize. Returning false lets a server or network error fail the whole run.
     */
    public final boolean handleError(TaskContext taskContext, SyncPlan syncPlan, Throwable th) throws Exception {
        if (th instanceof StatusCodeException) {
            Logger5.info("SyncAutoAddRules", "server error: %s", Integer.valueOf(((StatusCodeException) th).getSize()));
            return false;
        }
        if (th instanceof IOException) {
            Logger5.warn("SyncAutoAddRules", "network error", th);
            return false;
        }
        scheduleReset(taskContext, syncPlan.config);
        Logger5.error("SyncAutoAddRules", "unexpected error", th);
        return true;
    }

    /**
     * Adapts syncRules to the CompletableSource that flatMapCompletable needs.
     */
    public final CompletableSource startSync(TaskContext taskContext, SyncPlan syncPlan) throws Exception {
        return syncRules(taskContext, syncPlan);
    }
}
