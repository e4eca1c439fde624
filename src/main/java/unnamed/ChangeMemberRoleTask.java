/*
 * Pushes locally changed member roles to the server, one member at a time. run pulls members whose
 * syncRole column is nonzero and sends each one through the members API in turn. After a success,
 * or after any error other than a server or network error, clearRole sets syncRole back to 0 in a
 * transaction, which drops that member from the pending query. Cancellation, or a server or
 * network error, ends the loop and decides the returned SyncResult.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChangeMemberRoleTask implements ChallengeAction {
    public MembersApi service = ServiceLocator.getInstance().getMembersApi();

    /**
     * memberId here is the value MemberRole.getMemberId returns, which is read from rs.getId(). It
     * is matched against MemberTable.memberId.
     */
    public final void clearRole(TaskContext context, long memberId) {
        EntryBuilder values = new EntryBuilder();
        values.putLong(MemberTable.syncRole, 0);

        context.runInTransaction((db, syncContext) -> updateRole(memberId, values, db, syncContext));
    }

    public static void updateRole(long memberId, EntryBuilder values, SQLiteDatabase db, SyncContext context) {
        MemberTable.getTable().update(db)
                .where(MemberTable.memberId.equal(memberId))
                .set(values)
                .execute();
        context.addUri(ProviderContract.MiDriveMembersContract.CONTENT_URI);
    }

    public final MemberRole toMember(MemberCursor rs) throws Exception {
        // Column 3 is ColumnSet.CLOUD_ID in the MemberCursor column list.
        return new MemberRole(rs, rs.getCursor().getLong(3));
    }

    public final void onRoleChanged(MemberRole role, TaskContext context) throws Exception {
        Logger5.infoFormat("SyncChangeMemberRole", "changed role for member id=%s", MemberRole.getMemberId(role));
        clearRole(context, MemberRole.getMemberId(role));
    }

    /**
     * Returning true counts the request as done, after syncRole has been cleared, so the loop
     * moves on. StatusCodeException and IOException return false, which leaves the row pending and
     * passes the error on to run, where mapError turns it into ServerError or NetworkError.
     */
    public final boolean onRoleError(TaskContext context, MemberRole role, Throwable e) throws Exception {
        if(e instanceof StatusCodeException) {
            Logger5.infoFormat("SyncChangeMemberRole", "server error: %s", ((StatusCodeException) e).getSize());
            return false;
        } else if(e instanceof IOException) {
            Logger5.warn("SyncChangeMemberRole", "network error", e);
            return false;
        } else if(e instanceof UnexpectedResponseException) {
            Logger5.errorFormat("SyncChangeMemberRole", "unexpected response: %s", ((UnexpectedResponseException) e).getResponse());
            clearRole(context, MemberRole.getMemberId(role));
            return true;
        } else {
            Logger5.error("SyncChangeMemberRole", "unexpected error", e);
            clearRole(context, MemberRole.getMemberId(role));
            return true;
        }
    }

    public final CompletableSource syncRole(TaskContext context, MemberRole role) throws Exception {
        return buildSyncRequest(context, role);
    }

    /**
     * Sends the role name, the roleId taken from the cloud id column, and the memberId field.
     * Completion goes through onRoleChanged and errors go through onRoleError.
     */
    public final Completable buildSyncRequest(TaskContext context, MemberRole role) {
        return service.changeRole(MemberRole.getRoleName(role), MemberRole.getMemberIdSeq(role), MemberRole.getServerId(role))
                .doOnComplete(() -> onRoleChanged(role, context))
                .onErrorComplete(e -> onRoleError(context, role, e));
    }

    /**
     * Emits at most one member per call, or completes when no pending row is left, which ends the
     * stream.
     */
    public static void subscribeMembers(QueryResult members, ItemEmitter sink) throws Exception {
        MemberRole item;
        if ((item = (MemberRole) members.firstOrDefault(null)) != null)
            sink.onNext(item);
        else
            sink.onComplete();
    }

    /**
     * Emits the members whose role still has to be synced, reading the next pending row on each pull.
     *
     * @param db database handle
     * @return stream of pending members
     */
    private ItemStream<MemberRole> loadMembers(SQLiteDatabase db) {
        QueryResult members = MemberTable.getTable().select(db)
                .join(MemberTable.createJoin())
                .where(MemberTable.syncRole.isNotZero())
                .limit(1)
                .queryAs(new MemberCursor(new Column[]{MemberTable.memberId, MemberTable.cloudId, MemberTable.role, ColumnSet.CLOUD_ID}))
                .map(this::toMember);

        return ItemStream.generate(sink -> subscribeMembers(members, sink));
    }

    /**
     * Runs before each member. Once the context is inactive the shared flag stays set, takeWhile
     * stops pulling, and resultFor reports Retry.
     */
    public static boolean keepGoing(TaskContext context, AtomicBoolean failedFlag, MemberRole memb) throws Exception {
        if(!context.isActive()) // is this cancelled?
            failedFlag.set(true); // yes, fail

        return !failedFlag.get();
    }

    private static SyncResult resultFor(AtomicBoolean failedFlag) throws Exception {
        return failedFlag.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    /**
     * Errors other than server and network errors are logged but still reported as Ok.
     */
    private static SyncResult mapError(Throwable e) throws Exception {
        if (e instanceof StatusCodeException)
            return SyncResult.ServerError;
        if (e instanceof IOException)
            return SyncResult.NetworkError;

        Logger5.error("SyncChangeMemberRole", "unexpected error", e);
        return SyncResult.Ok;
    }

    @Override
    public SyncResult run(TaskContext context) {
        AtomicBoolean failedFlag = new AtomicBoolean();

        // concatMapCompletable syncs members strictly one after another, and blockingGet holds the
        // calling thread until the whole loop ends.
        return (SyncResult) loadMembers(context.getDatabase())
                .takeWhile(memb -> keepGoing(context, failedFlag, memb))
                .concatMapCompletable(memb -> syncRole(context, memb))
                .toSingle(() -> resultFor(failedFlag))
                .onErrorReturn(e -> mapError(e))
                .blockingGet();
    }

    /**
     * 1 gives coowner, 2 gives contributor, and any other code gives null, which is then stored as
     * the member's role name.
     */
    public final String toRoleName(int role) {
        switch (role) {
            case 1:
                return "coowner";
            case 2:
                return "contributor";
            default:
                return null;
        }
    }

    public class MemberRole {
        public long serverId;
        public String role;
        public long memberId;
        public long roleId;

        /**
         * roleId comes from the cloud id column passed in by toMember, not from a MemberCursor
         * accessor.
         */
        public MemberRole(MemberCursor rs, long roleId) {
            serverId = rs.getId();
            role = toRoleName(rs.getRole());
            memberId = rs.getMemberId();
            this.roleId = roleId;
        }

        /**
         * Returns the memberId field, which the constructor fills from rs.getMemberId().
         */
        public static long getServerId(MemberRole mem) {
            return mem.memberId;
        }

        public static long getMemberId(MemberRole mem) { return mem.serverId; }
        public static long getMemberIdSeq(MemberRole mem) { return mem.roleId; }
        public static String getRoleName(MemberRole mem) { return mem.role; }
    }
}
