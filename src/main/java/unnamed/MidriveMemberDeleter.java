/*
 * Removes a midrive member on the server and then in the local member table, as a sync step that
 * returns a SyncResult. run first checks that the row for userId -1 has role 0 or 1, then takes at
 * most one member row with a nonzero role and calls deleteMember on the members API. The local row
 * is deleted inside a transaction only when the server call completes, and the members content URI
 * is then added to the context. Failures are not retried; they map to ServerError, NetworkError or
 * Ok, and run blocks until the result is known.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.io.IOException;

public class MidriveMemberDeleter implements ChallengeAction {
    /**
     * Fetched once from the ServiceLocator at construction.
     */
    public final MembersApi repository;
    public final long midriveId;

    public MidriveMemberDeleter(long id) {
        this.midriveId = id;
        repository = ServiceLocator.getInstance().getMembersApi();
    }

    public final void enqueueDelete(TaskContext context, long driveItemIdTo, long memberIdFrom) {
        // The parameter order flips here: deleteMemberRow takes the member id first and the drive
        // item id second.
        context.runInTransaction((db, ctx) -> deleteMemberRow(memberIdFrom, driveItemIdTo, db, ctx));
    }

    public final Completable deleteMemberChain(TaskContext ctx, MemberRow member) {
        // The local row is removed only after the server delete completes. handleDeleteError
        // decides whether to resubscribe: status-code, I/O and every other error stop the
        // chain.
        return repository.deleteMember(member.midriveCloudId, member.memberCloudId)
                .doOnComplete(() -> removeMember(member, ctx))
                .retry(this::handleDeleteError)
                .subscribeOn(ctx.getScheduler());
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        // only proceed when the current user holds role 0 or 1 in the midrive
        if (!isMidriveMember(ctx.getDatabase())) {
            return SyncResult.Ok;
        }

        // When the query finds no row, okResult supplies Ok, so having nothing to delete counts as
        // success. Any error in the chain is turned into a result by mapErrorToResult.
        var completable = queryMemberRows(ctx.getDatabase())
                .flatMap(row -> deleteMemberAsync(ctx, row))
                .orElseGet(MidriveMemberDeleter::okResult)
                .onErrorReturn(MidriveMemberDeleter::mapErrorToResult);
        // Blocks the calling thread until the server call and the local delete have finished or
        // failed.
        return completable.blockingGet();
    }

    public final boolean isMidriveMember(SQLiteDatabase db) {
        // The first query finds the ID of a row whose memberId equals midriveId. A null result
        // means there is no such row, and the check fails.
        var midriveCloudId = MemberTable.getTable().select(db)
                .joins(MemberTable.createJoin())
                .where(MemberTable.memberId.equal(midriveId))
                .limit(1)
                .queryLong(ColumnSet.ID);

        if (midriveCloudId == null) {
            return false;
        }

        // The second query reads the role of the row with that ID and userId -1. A missing row, or
        // any role other than 0 or 1, gives false.
        var role = MemberTable.getTable().select(db)
                .joins(MemberTable.createJoin())
                .where(ColumnSet.ID.equal(midriveCloudId).and(MemberTable.userId.equal(-1L)))
                .limit(1)
                .queryLong(MemberTable.role);
        return role != null && (role == 0L || role == 1L);
    }

    public final CompletableSource deleteMemberAsync(TaskContext ctx, MemberRow fileRow) throws Exception {
        return deleteMemberChain(ctx, fileRow);
    }

    public class MemberRow {
        public long rowId;
        public long midriveCloudId;
        public long memberRowId;
        public long memberCloudId;

        /**
         * rowId and midriveCloudId come from the record itself; memberRowId and memberCloudId come
         * from cursor columns 2 and 3, passed in by readMemberRow.
         */
        public MemberRow(DriveItem2 driveItem, long itemCloudId, long memberCloudId) {
            this.rowId = driveItem.getId();
            this.midriveCloudId = driveItem.getCloudId();
            this.memberRowId = itemCloudId;
            this.memberCloudId = memberCloudId;
        }
    }

    public final SettingsSource<MemberRow> queryMemberRows(SQLiteDatabase db) {
        // Rows with role 0 are excluded and limit(1) keeps a single row, so each run deletes at
        // most one member.
        return MemberTable.getTable().select(db)
                .joins(MemberTable.createJoin())
                .where(MemberTable.memberId.equal(midriveId).and(MemberTable.role.notEqual(0L)))
                .limit(1)
                .queryAs(new MediaItemRecord(new Column[]{ColumnSet.ID, ColumnSet.CLOUD_ID, MemberTable.memberId, MemberTable.cloudId}))
                .map(this::readMemberRow)
                .y();
    }

    public final void removeMember(MemberRow member, TaskContext ctx) throws Exception {
        Logger5.info("DeleteMiDriveMember", "removing midrive member: midrive cloud id = " + member.midriveCloudId
                + "; member cloud id = " + member.memberCloudId);
        enqueueDelete(ctx, member.rowId, member.memberRowId);
    }

    public static SyncResult okResult() throws Exception {
        return SyncResult.Ok;
    }

    /**
     * StatusCodeException is tested before IOException, so a status failure gives ServerError even
     * if it is also an IOException. Any other error is logged and still gives Ok.
     */
    public static SyncResult mapErrorToResult(Throwable th) throws Exception {
        if (th instanceof StatusCodeException) {
            return SyncResult.ServerError;
        } else if (th instanceof IOException) {
            return SyncResult.NetworkError;
        } else {
            Logger5.error("DeleteMiDriveMember", "unexpected error", th);
            return SyncResult.Ok;
        }
    }

    public static void deleteMemberRow(long id, long driveItemId, SQLiteDatabase db, SyncContext ctx) {
        // Deletes only the rows that match both the member id and the drive item id, then records
        // the members content URI on the context.
        MemberTable.getTable().newDeleter(db).where(MemberTable.memberId.equal(id).and(MemberTable.miDriveId.equal(driveItemId))).execute();
        ctx.addUri(ProviderContract.MiDriveMembersContract.CONTENT_URI);
    }

    /**
     * Counts I/O failures as network failures and every other error as unexpected.
     */
    public final void logDeleteError(Throwable th) {
        if (th instanceof IOException) {
            Analytics3.trackNetworkFailure();
        } else {
            Analytics3.trackUnexpectedFailure();
        }
    }

    /**
     * Every branch returns false, so retry never resubscribes; the branches differ only in log
     * level and message.
     */
    public final boolean handleDeleteError(Throwable th) throws Exception {
        logDeleteError(th);

        if (th instanceof StatusCodeException) {
            // there was an HTTP error
            Logger5.info("DeleteMiDriveMember", "delete member: server error: %s", ((StatusCodeException) th).getSize());
            return false;
        } else if (th instanceof IOException) {
            // connectivity issue
            Logger5.warn("DeleteMiDriveMember", "delete member: network error", th);
            return false;
        } else if (th instanceof UnexpectedResponseException) {
            // the server returned unexpected data
            Logger5.debug("DeleteMiDriveMember", "delete member: unexpected response: %s", ((UnexpectedResponseException) th).getResponse());
            return false;
        } else {
            Logger5.error("DeleteMiDriveMember", "delete member error", th);
            return false;
        }
    }

    public final MemberRow readMemberRow(MediaItemRecord en) throws Exception {
        // Columns 2 and 3 are MemberTable.memberId and MemberTable.cloudId, in the order given to
        // MediaItemRecord.
        return new MemberRow(en, en.getCursor().getLong(2), en.getCursor().getLong(3));
    }
}
