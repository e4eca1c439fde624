/*
 * Deletes comments from the drive cloud one at a time and then removes them locally. Each pass
 * queries at most one pending comment, meaning desired state 0 with a cloud id, joined to rows
 * whose DESIRED_STATE is 1, where the member role is 0 or 1 or the comment's user id is -1. It
 * then calls the repository's deleteComment. On success the local comment is deleted in a
 * transaction, and an unexpected response sets its desired state to 1 instead. The shared abort
 * flag decides between Retry and Ok, and errors map to ServerError, NetworkError or Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Deletes comments from midrive cloud.
 */
public class SyncDeleteMiDriveComments implements ChallengeAction {
    public final CommentRepository client;

    public SyncDeleteMiDriveComments() {
        client = ServiceLocator.getInstance().getCommentRepository();
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        // Shared across the chain. Once shouldContinue sees an inactive task, the flag stays set
        // and retryOrOk returns Retry instead of Ok.
        final AtomicBoolean abort = new AtomicBoolean();
        return createPendingCommentQuery(taskContext.getDatabase())
            .a0(item -> shouldContinue(taskContext, abort, item))
            .A(item -> deleteRemote(taskContext, item))
            .D(() -> retryOrOk(abort))
            .onErrorReturn(error -> classifyError(error))
            .blockingGet();
    }

    /**
     * Once abort is set this returns false for every later item, even if the task becomes active
     * again.
     */
    public static boolean shouldContinue(TaskContext taskContext, AtomicBoolean abort, PendingComment item) throws Exception {
        if (!taskContext.isActive()) {
            abort.set(true);
        }
        return !abort.get();
    }

    public final gc1 deleteRemote(TaskContext taskContext, PendingComment item) throws Exception {
        return buildDeleteCompletable(taskContext, item);
    }

    private static SyncResult retryOrOk(AtomicBoolean abort) throws Exception {
        return abort.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    /**
     * Status-code errors map to ServerError and IOExceptions to NetworkError. Any other error is
     * logged and treated as Ok.
     */
    private static SyncResult classifyError(Throwable error) throws Exception {
        if (error instanceof StatusCodeException) return SyncResult.ServerError;
        if (error instanceof IOException) return SyncResult.NetworkError;
        Logger5.error("SyncDeleteMiDriveComments", "unexpected error", error);
        return SyncResult.Ok;
    }

    private ph7<PendingComment> createPendingCommentQuery(SQLiteDatabase database) {
        SelectQuery query = MiDriveCommentsTable.getSchema().select(database).join(MiDriveCommentsTable.getAccountJoinQuery(), ColumnSet.columns());
        SqlExpression condition = MiDriveCommentsTable.desiredStateColumn.equal(0L).and(MiDriveCommentsTable.cloudIdColumn.isNotNull())
            .and(ColumnSet.DESIRED_STATE.equal(1L)).and(MemberTable.role.between(0L, 1L)
            .or(MiDriveCommentsTable.userIdColumn.equal(-1L)));
        // limit(1) means each query yields at most one pending comment.
        QueryStream cursor = query.where(condition).limit(1).queryAs(
            new BaseQuery<>(MiDriveCommentsTable.getSchema(), new Column[]{MiDriveCommentsTable.commentIdColumn, MiDriveCommentsTable.cloudIdColumn, ColumnSet.CLOUD_ID}))
            .S(SyncDeleteMiDriveComments::fromCursor);
        return ph7.H(e -> emitFirstOrComplete(cursor, e));
    }

    public static PendingComment fromCursor(BaseQuery cursor) throws Exception {
        // The comment cloud id is read as a nullable boxed value. The drive's cloud id comes from
        // the joined ColumnSet.CLOUD_ID column.
        return new PendingComment(cursor.getLong(MiDriveCommentsTable.commentIdColumn), cursor.getNullableLong(MiDriveCommentsTable.cloudIdColumn), cursor.getLong(ColumnSet.CLOUD_ID));
    }

    public final void deleteLocalComment(TaskContext taskContext, PendingComment item) {
        // A one-element set lets the batch delete helper handle a single comment.
        Set<Long> deletedComments = new HashSet();
        deletedComments.add(item.localId);
        taskContext.runInTransaction((db, c) -> deleteMembersByCloudIds(deletedComments, db, c));
    }

    public final void markLocalDeleted(TaskContext taskContext, PendingComment item) {
        EntryBuilder values = new EntryBuilder();
        // Desired state 1 takes the row out of the pending query, which only selects state 0, so
        // it is not tried again.
        values.putLong(MiDriveCommentsTable.desiredStateColumn, 1L);
        taskContext.runInTransaction((db, c) -> deleteMemberCommentRow(item, values, db, c));
    }

    public static void deleteMemberCommentRow(PendingComment item, EntryBuilder values, SQLiteDatabase db, SyncContext c) {
        // Updates only the row that still has a cloud id and matches the local id. The URI is
        // notified only when a row actually changed.
        int count = MiDriveCommentsTable.getSchema().update(db).where(MiDriveCommentsTable.cloudIdColumn.isNotNull().and(MiDriveCommentsTable.commentIdColumn.equal(item.localId))).set(values).execute();
        if (count != 0) {
            c.addUri(com.brirotix.provider.ProviderContract.MiDriveCommentsContract.CONTENT_URI);
        }

    }

    public final BaseCompletable buildDeleteCompletable(TaskContext taskContext, PendingComment item) {
        return client.deleteComment(item.midriveCloudId, item.commentCloudId).l(() -> {
            onDeleted(item, taskContext);
        }).t(error -> onRemoteError(taskContext, item, error)).i(taskContext.getScheduler());
    }

    public final void onDeleted(PendingComment item, TaskContext taskContext) throws Exception {
        // Reached only after the remote delete succeeds; the local row is then removed by its
        // local id.
        Logger5.info("SyncDeleteMiDriveComments", "deleted comment in midrive cloud id = " + item.midriveCloudId + "; comment cloud id = " + item.commentCloudId);
        this.deleteLocalComment(taskContext, item);
    }

    /**
     * Returns false for status-code and network errors and true for unexpected responses and any
     * other error. Only an unexpected response also marks the local row with desired state 1.
     */
    public final boolean onRemoteError(TaskContext taskContext, PendingComment item, Throwable error) throws Exception {
        if (error instanceof StatusCodeException) {
            Logger5.info("SyncDeleteMiDriveComments", "remove from drive: server error: %s", ((StatusCodeException)error).getSize());
            return false;
        } else if (error instanceof IOException) {
            Logger5.warnException("SyncDeleteMiDriveComments", "remove from drive: network error", error);
            return false;
        } else if (error instanceof UnexpectedResponseException) {
            Logger5.warn("SyncDeleteMiDriveComments", "remove from drive: unexpected response: %s", ((UnexpectedResponseException)error).getResponse());
            this.markLocalDeleted(taskContext, item);
            return true;
        } else {
            Logger5.error("SyncDeleteMiDriveComments", "remove from drive error", error);
            return true;
        }
    }

    public static void deleteMembersByCloudIds(Set<Long> deletedComments, final SQLiteDatabase db, final SyncContext c) {
        DriveCommentStore.deleteComments(db, c, deletedComments, false, true);
    }

    private static void emitFirstOrComplete(QueryStream query, BasicEmitter e) throws Exception {
        // A null result means no pending comment was found, so the emitter completes without
        // emitting a value.
        PendingComment pendingMember = (PendingComment) query.d(null);
        if (pendingMember != null) {
            e.onNext(pendingMember);
        } else {
            e.onComplete();
        }

    }

    /**
     * Represents a pending comment.
     */
    public static class PendingComment {

        public final Long   commentCloudId;
        public final long   localId;
        public final long   midriveCloudId;

        /**
         * Constructor of PendingComment.
         *
         * @param localId comment local id
         * @param commentCloudId comment cloud id
         * @param midriveCloudId midrive cloud id
         */
        public PendingComment(long localId, Long commentCloudId, long midriveCloudId) {
            this.localId = localId;
            this.commentCloudId = commentCloudId;
            this.midriveCloudId = midriveCloudId;
        }

    }
}
