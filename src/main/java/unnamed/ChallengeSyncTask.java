/*
 * Runs a login-challenge sync step for the primary or backup slot that the settings mark as
 * recent. It offsets that slot's last request time through DateHelper and compares the result with
 * now. When the next request is not yet due, it shows a pending notification. Otherwise it sends a
 * ChallengeRequest and, on success, shows a notification naming that slot's digits. The client
 * field is created at the start of run and isNextRequestDue reads it, so run must come first.
 */
package unnamed;

import com.brirotix.orbic.R;

import java.util.Date;

public final class ChallengeSyncTask implements ChallengeAction {

    public LoginChallenge settings;
    public LoginChallengeApi client;

    public ChallengeSyncTask(LoginChallenge settings) {
        this.settings = settings;
    }

    public final boolean isNextRequestDue(StorageSlot slot) {
        long requestDate;
        if (slot.equals(StorageSlot.createPrimary())) {
            requestDate = client.getPrimaryRequestTime();
        } else {
            requestDate = client.getBackupRequestTime();
        }
        // Long.MIN_VALUE is treated as no earlier request, so the step is due without any date
        // math.
        if (requestDate == Long.MIN_VALUE)
            return true;
        Date lastSuccessfulRequest = new Date(requestDate);
        Date now = new Date();
        Date nextRequestDate = DateHelper.offset(lastSuccessfulRequest, 0, 0, 1);
        Logger5.logFormatted("RecentLoginChallengeCodeSyncTask", "two-factor auth: time differences between currentDate and nextRequestDate: %d ms",
                now.getTime() - nextRequestDate.getTime());
        // The step is due only when the offset date lies strictly before now; equal times are not
        // yet due.
        return nextRequestDate.compareTo(now) < 0;
    }

    public final void showRecentSuccessNotification(TaskContext context, String name) {
        final FormattedText2 title = FormattedText2.ofResource(R.string.login_challenge_notification_error_recent_successful, name);
        context.getUi().builder()
                .setTitle(title)
                .setPriority(2)
                .show();
    }

    @Override
    public SyncResult run(TaskContext context) {
        client = new LoginChallengeApi(context.getContext());
        StorageSlot slot = settings.isRecentPrimary() ? StorageSlot.createPrimary() : StorageSlot.createBackup();
        if (!isNextRequestDue(slot)) {
            final FormattedText2 title = FormattedText2.ofResource(R.string.login_challenge_notification_error_pending);
            context.getUi().builder()
                    .setTitle(title)
                    .setPriority(2)
                    .show();
            return SyncResult.Ok;
        }
        String logInDateTime = settings.getSessionKey();
        String deviceId = settings.getDeviceId();
        ChallengeRequest request = new ChallengeRequest(slot, logInDateTime, deviceId);
        request.execute(context);
        // Only a successful request shows a notification; every path still returns Ok.
        if (request.wasSuccessful())
            showRecentSuccessNotification(context, slot.equals(StorageSlot.createPrimary()) ? settings.getTelephoneDisplayDigits() : settings.getBackupDigits());
        return SyncResult.Ok;
    }

}
