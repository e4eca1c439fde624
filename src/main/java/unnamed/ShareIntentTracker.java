package unnamed;

import android.content.Intent;

/**
 * Reports a share to analytics: the "Share" event labelled with the intent's action, with the
 * time from when the share was handed out to when the report runs.
 */
public class ShareIntentTracker implements ChallengeAction {
    public final Intent intent;
    public final long sharedAt;

    public ShareIntentTracker(Intent intent, long sharedAt) {
        this.intent = intent;
        this.sharedAt = sharedAt;
    }

    @Override
    public SyncResult run(TaskContext context) {
        NotificationEventFactory.share(intent.getAction()).setDuration(System.currentTimeMillis() - sharedAt).send();
        return SyncResult.Ok;
    }
}
