/*
 * Retries sending a failed comment. Inside one transaction, the matching failed row has its failed
 * flag cleared, its creation time reset and, optionally, its message replaced. A send task runs
 * afterwards only if a row actually changed.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Date;

public final class MiDriveCommentRetry implements ChallengeAction {
    public final long mediaItemId;
    public final String comment;

    public MiDriveCommentRetry(long mediaItemId, String comment) {
        this.mediaItemId = mediaItemId;
        this.comment = comment;
    }

    @Override
    public SyncResult run(TaskContext context) {
        Logger5.log("RetrySendMiDriveComment", "midrive: retry send miDrive comment %d", this.mediaItemId);
        // Clears the failed flag to 0 and stamps the row with the current time in epoch
        // milliseconds.
        EntryBuilder updateValues = new EntryBuilder().putLong(MiDriveCommentsTable.failedStateColumn, 0L)
                .putLong(MiDriveCommentsTable.createdOnColumn, new Date().getTime());
        // A null or empty comment keeps the stored message. Only a non-empty one replaces it.
        if (!StringUtils.isEmpty(this.comment))
            updateValues.putString(MiDriveCommentsTable.messageColumn, this.comment);
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the task back out.
        final SendMessageSyncTask[] sendMessageSyncTask = new SendMessageSyncTask[1];
        context.runInTransaction((transaction, collector) -> {
            UpdateBuilder counter = MiDriveCommentsTable.getSchema().update(transaction);
            // Matches only a row whose comment id equals mediaItemId and that is still marked
            // failed. A repeated retry therefore updates nothing.
            SqlExpression failedComment = MiDriveCommentsTable.commentIdColumn.equal(mediaItemId).and(
                    MiDriveCommentsTable.failedStateColumn.isNotZero()
            );

            int updates = counter.where(failedComment).set(updateValues).count();
            if (updates != 0) {
                collector.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
                sendMessageSyncTask[0] = new SendMessageSyncTask(mediaItemId);
            }
        });
        // The send runs after the transaction has finished. When no row was updated, nothing is
        // sent and the result is Ok.
        if (sendMessageSyncTask[0] == null)
            return SyncResult.Ok;
        return sendMessageSyncTask[0].run(context);
    }
}
