/*
 * Sends a security question answer to the server, then sets up the security code. Only when both
 * succeed does it store the answer locally, optionally show a notification and publish a primary
 * state keyed by questionId. Errors publish a secondary state under the same key instead. run only
 * starts this asynchronous chain and returns Ok at once, so observers learn the outcome only
 * through StateHub.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;

public final class SetupSecurityQuestionAnswerSyncTask implements ChallengeAction {
    public SecurityQuestionArgs answerData;
    public String questionId;

    public SetupSecurityQuestionAnswerSyncTask(SecurityQuestionArgs answerData, String questionId) {
        this.answerData = answerData;
        this.questionId = questionId;
    }

    /**
     * Runs inside one transaction: the answer goes under key 21, true under keys 23 and 24, and
     * the sync event is marked dirty so a sync will follow.
     */
    private void writeSecuritySettings(SQLiteDatabase database, SyncContext syncContext) {
        DeltaStore.putValue(database, 21L, answerData.getAnswer());
        DeltaStore.putBoolean(database, 23L, true);
        DeltaStore.putBoolean(database, 24L, true);
        syncContext.markDirty(SyncEvent.SECURITY_QUESTION_SET);
    }

    private void saveAnswer(TaskContext ctx) throws Exception {
        ctx.runInTransaction((db, syncContext) -> writeSecuritySettings(db, syncContext));
        if (!answerData.isSkipNotification()) {
            new NotificationBuilder()
                    .setGreenBackgroundStyle()
                    .setFormattedSubtitle(R.string.set_security_question_success_notification_txt)
                    .show();
        }
        // Posted last, after the transaction, so observers of questionId see success only once the
        // local data is written.
        StateHub.getInstance().postValue(questionId, ListState2.createPrimary());
    }

    private void onSaveError(Throwable throwable) throws Exception {
        Logger3.error(TAG, "protect: save answer error", throwable);
        StateHub.getInstance().postValue(questionId, ListState2.createSecondary());
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        Logger3.info(TAG, "protect: set answer");
        Context context = ctx.getContext();
        SecurityCodeManager securityCodeViewModel = ctx.getService(SecurityCodeManager.class);
        CodeRequest codeRequest = answerData.getCodeRequest();
        // andThen starts setupCode only after setSecurityQuestion completes. A failure in either
        // step goes to onSaveError and skips the local write.
        ServiceLocator.getInstance().getSecurityCodeApi().setSecurityQuestion(answerData.getQuestionId(), answerData.getAnswer())
                .subscribeOn(answerData.getScheduler())
                .andThen(securityCodeViewModel.setupCode(codeRequest))
                .subscribe(() -> saveAnswer(ctx), th -> onSaveError(th));
        return SyncResult.Ok;
    }

    private static final String TAG = "SetupSecurityQuestionAnswerSyncTask";
}
