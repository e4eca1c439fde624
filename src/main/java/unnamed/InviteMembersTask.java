/*
 * Sends email invitations for one drive and turns the outcome into a SyncResult. run looks up the
 * drive's cloud id, invites through the database's sendInvitations, reports the returned statuses
 * to the task context with finishStep, and blocks until done. When no member row matches, the
 * result falls back to Ok. Server and network errors reach mapError, while other invite failures
 * are absorbed by onInviteError.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.List;

public class InviteMembersTask implements ChallengeAction {
    public final long driveId;
    public final String[] emails;
    public final String message;

    /**
     * Taken from ServiceLocator when the task is created. It is a different object from the
     * context database used for the member lookup.
     */
    public final AppDatabase database = ServiceLocator.getInstance().getDatabase();

    public InviteMembersTask(long driveId, String[] emails, String message) {
        this.driveId = driveId;
        this.emails = emails;
        this.message = message;
    }

    @Override
    public SyncResult run(TaskContext context) {
        // blockingGet makes run wait on the calling thread until the invite finishes or fails.
        return queryMembers(context.getDatabase())
                .flatMap(cloudId -> invite(context, cloudId))
                .orElseGet(InviteMembersTask::okResult)
                .onErrorReturn(InviteMembersTask::mapError)
                .blockingGet();
    }

    public final CompletableSource invite(TaskContext context, Long cloudId) throws Exception {
        return inviteMembers(context, cloudId);
    }

    /**
     * The outcome is observed on the context's scheduler.
     */
    public final Completable inviteMembers(TaskContext context, long cloudId) {
        return database.sendInvitations(cloudId, emails, message)
                .doOnSuccess(out -> onInvited(cloudId, context, out))
                .ignoreElement()
                .onErrorComplete(this::onInviteError)
                .observeOn(context.getScheduler());
    }

    private static SyncResult okResult() throws Exception {
        return SyncResult.Ok;
    }

    /**
     * StatusCodeException maps to ServerError and IOException to NetworkError. Any other error is
     * logged but still reported as Ok.
     */
    private static SyncResult mapError(Throwable error) throws Exception {
        if (error instanceof StatusCodeException) {
            return SyncResult.ServerError;
        }

        if (error instanceof IOException) {
            return SyncResult.NetworkError;
        }

        Logger5.error("InviteMiDriveMembers", "unexpected error", error);

        return okResult();
    }

    private SettingsSource<Long> queryMembers(SQLiteDatabase db) {
        // Takes the first row for this drive with userId -1 and role 0 or 1; run passes on the
        // drive's cloud id.
        return MemberTable.getTable().newCounter(db)
                .joins(MemberTable.createJoin())
                .where(ColumnSet.ID.equal(driveId)
                        .and(MemberTable.userId.equal(-1L))
                        .and(MemberTable.role.in(0L, 1L)))
                .limit(1)
                .queryAs(new MediaItemRecord(new Column[]{ColumnSet.CLOUD_ID}))
                .map(record -> record.getLong(ColumnSet.CLOUD_ID))
                .y();
    }

    /**
     * Every invite error is counted in analytics, with network failures counted separately from
     * the rest.
     */
    private void logError(Throwable error) {
        if (error instanceof IOException) {
            Analytics3.trackNetworkFailure();
        } else {
            Analytics3.trackUnexpectedFailure();
        }
    }

    public final void onInvited(long cloudId, TaskContext context, List statuses) throws Exception {
        // Counts the addresses that were requested, not the invites that succeeded.
        int invites = emails.length;

        Logger5.info("InviteMiDriveMembers", "invited "+ invites +" midrive members to midrive cloud id = "+ cloudId);

        context.finishStep(new MembersInvited(cloudId, statuses));
    }

    /**
     * Returning false lets the error pass on to mapError, and returning true completes quietly.
     * Server and network errors return false, and unexpected responses and all other errors return
     * true.
     */
    public final boolean onInviteError(Throwable error) throws Exception {
        logError(error);

        if (error instanceof StatusCodeException) {
            // The status code is read through getSize and is only logged.
            long code = ((StatusCodeException) error).getSize();

            Logger5.info("InviteMiDriveMembers", "invite: server error: %s", code);
            return false;
        }

        if (error instanceof IOException) {
            Logger5.warn("InviteMiDriveMembers", "invite: network error", error);
            return false;
        }

        if (error instanceof UnexpectedResponseException) {
            String response = String.valueOf(((UnexpectedResponseException) error).getResponse());

            Logger5.warnFormat("InviteMiDriveMembers", "invite: unexpected response: %s", response);
            return true;
        }

        Logger5.error("InviteMiDriveMembers", "invite error", error);
        return true;
    }
}
