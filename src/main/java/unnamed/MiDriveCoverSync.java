/*
 * run looks up one page whose SYNC_INFO is non-zero and whose REMOTE_FLAG is null, turns the
 * joined row into a CoverChange with fromRecord, and sends its header through
 * pageApi.updateHeader. The result is then recorded locally per page through markSynced. An
 * AtomicBoolean shared by shouldContinue and retryDecision turns a context that stopped being
 * active into SyncResult.Retry, and errorAction maps a failed stream to a result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pushes locally edited page header info to the cloud, one dirty page at a time, and clears
 * SYNC_INFO on each page once it has been handled.
 */
public final class MiDriveCoverSync implements ChallengeAction {

    public final PageApi pageApi;

    private static void updateSyncFlag(long id, EntryBuilder values, SQLiteDatabase db, SyncContext csc) {
        PageTable.update().on(db).where(MiDrivePagesTable.ID.equal(id)).set(values).execute();
    }

    /**
     * Once the context stops being active, hasError is set and nothing here resets it, so this
     * call and every later one in the same run return false.
     */
    public static boolean shouldContinue(TaskContext context, AtomicBoolean hasError, CoverChange change) throws Exception {
        if (!context.isActive()) {
            hasError.set(true);
        }
        return !hasError.get();
    }

    /**
     * Retry only when shouldContinue flagged an inactive context, otherwise Ok.
     */
    private static SyncResult retryDecision(AtomicBoolean hasError) throws Exception {
        return hasError.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    /**
     * StatusCodeException becomes ServerError and IOException becomes NetworkError; anything else
     * is logged and reported as Ok, so an unexpected failure does not ask for a retry.
     */
    private static SyncResult errorAction(Throwable e) throws Exception {
        if (e instanceof StatusCodeException) return SyncResult.ServerError;
        if (e instanceof IOException) return SyncResult.NetworkError;
        Logger5.debug("SyncMiDriveCover", "midrive: unexpected error", e);
        return SyncResult.Ok;
    }

    /**
     * One event per call: a non-null result from res.d(null) is emitted, and a null result
     * completes the emitter instead.
     */
    private static void emitCover(QueryStream<CoverChange> res, BasicEmitter<CoverChange> e) throws Exception {
        CoverChange next = (CoverChange) res.d(null);
        if (next != null) e.onNext(next);
        else e.onComplete();
    }

    /**
     * Copies the joined row into a new CoverChange: the page id, ColumnSet's CLOUD_ID, the
     * description as file name, the name and size as header text and style id, and an item cloud
     * id that may be null as the image.
     */
    public static MiDriveCoverSync.CoverChange fromRecord(MediaItemRecord4 rr) throws Exception {
        MiDriveCoverSync.CoverChange info = new MiDriveCoverSync.CoverChange();
        info.pageId = rr.getId();
        info.cloudId = rr.getLong(ColumnSet.CLOUD_ID);
        info.fileName = rr.getDescription();
        info.info.headerText = rr.getName();
        info.info.styleId = rr.getSize();
        info.info.image = rr.getNullableLong(MiDriveItemsTable.CLOUD_ID);
        // Corners are filled only when BoundsRect.parse returns a rectangle, otherwise they stay
        // unset; left 10, top 20, right 110, bottom 220 becomes {10, 20} and {110, 220}.
        BoundsRect rect = BoundsRect.parse(rr.getThumbnail());
        if (rect != null) {
            info.info.imageUpperLeft = new int[]{rect.left, rect.top};
            info.info.imageLowerRight = new int[]{rect.right, rect.bottom};
        }
        return info;
    }

    public MiDriveCoverSync() {
        // Takes the PageApi from ServiceLocator; the other constructor accepts one directly.
        this(ServiceLocator.getInstance().getPageApi());
    }

    public MiDriveCoverSync(PageApi pageApi) {
        this.pageApi = pageApi;
    }

    /**
     * Runs after the remote update succeeds, so SYNC_INFO is cleared only for pages the server
     * accepted.
     */
    private void syncToCloud(long pageId, TaskContext context) throws Exception {
        Logger5.info("SyncMiDriveCover", "midrive: synced to cloud pageId=%s", pageId);
        markSynced(context, pageId);
    }

    /**
     * Server and network errors leave SYNC_INFO set, so the page is selected again on a later
     * run. An unexpected response or any other error clears the flag, so that page is not sent
     * again.
     */
    private boolean handleSyncError(TaskContext context, long pageId, Throwable e) throws Exception {
        if (e instanceof StatusCodeException) {
            Logger5.info("SyncMiDriveCover", "midrive: server error: %s", ((StatusCodeException) e).getSize());
            return false;
        }
        if (e instanceof IOException) {
            Logger5.error("SyncMiDriveCover", "midrive: network error", e);
            return false;
        }
        if (e instanceof UnexpectedResponseException) {
            Logger5.warn("SyncMiDriveCover", "midrive: unexpected response: %s", ((UnexpectedResponseException) e).getResponse());
            markSynced(context, pageId);
            return true;
        }
        Logger5.debug("SyncMiDriveCover", "unexpected error", e);
        markSynced(context, pageId);
        return true;
    }

    /**
     * The query selects only rows with a non-zero SYNC_INFO, so writing 0 drops this page from
     * later queries.
     */
    private void markSynced(TaskContext context, long pageId) {
        EntryBuilder values = new EntryBuilder();
        values.putLong(MiDrivePagesTable.SYNC_INFO, 0L);
        context.runInTransaction((db, gh) -> updateSyncFlag(pageId, values, db, gh));
    }

    private BaseCompletable syncChange(TaskContext context, BaseCompletable op, long pageId) {
        return op
                .l(() -> syncToCloud(pageId, context))
                .t((e) -> handleSyncError(context, pageId, e))
                .i(context.getScheduler());
    }

    @Override
    public SyncResult run(TaskContext context) {
        // A fresh flag for each call, so one run's inactive context does not carry over to the
        // next run.
        final AtomicBoolean hasError = new AtomicBoolean();
        return queryCovers(context)
                .a0((change) -> shouldContinue(context, hasError, change))
                .A((change) -> onInfoChanged(context, change))
                .D(() -> retryDecision(hasError))
                .onErrorReturn((e) -> errorAction(e))
                .blockingGet();
    }

    /**
     * Selects at most one page that has SYNC_INFO set and no REMOTE_FLAG.
     */
    private ph7<MiDriveCoverSync.CoverChange> queryCovers(TaskContext context) {
        QueryStream<MediaItemRecord4> rawItem = PageTable.select(context.getDatabase())
                .join(PageTable.joinTable(), PageTable.joinCondition())
                .where(MiDrivePagesTable.SYNC_INFO.isNotZero().and(PageTable.REMOTE_FLAG.isNull()))
                .limit(1)
                .queryAs(new MediaItemRecord4(MiDrivePagesTable.ID, ColumnSet.CLOUD_ID, MiDrivePagesTable.CLOUD_ID, MiDrivePagesTable.NAME, MiDrivePagesTable.STYLE_ID,
                        MiDriveItemsTable.CLOUD_ID, MiDrivePagesTable.BOUNDS));

        QueryStream<MiDriveCoverSync.CoverChange> res = rawItem.S(MiDriveCoverSync::fromRecord);

        return ph7.H((e) -> emitCover(res, e));
    }

    public final BaseCompletable requestInfoChange(TaskContext context, MiDriveCoverSync.CoverChange item) {
        Logger5.info("SyncMiDriveCover", "midrive: request to change info pageId=%s", item.pageId);
        // The header goes out under the drive's cloud id and fileName, and syncChange keys the
        // local bookkeeping by pageId.
        return syncChange(context, pageApi.updateHeader(item.cloudId, item.fileName, item.info), item.pageId);
    }

    public final gc1 onInfoChanged(TaskContext context, MiDriveCoverSync.CoverChange change) throws Exception {
        return requestInfoChange(context, change);
    }

    public static final class CoverChange {
        /**
         * Created along with the change, so fromRecord fills the header fields in place.
         */
        public final PageApi.PageHeader info = new PageApi.PageHeader();
        public long pageId;
        public long cloudId;
        public String fileName;
    }
}
