package unnamed;

import android.content.Intent;

/**
 * Records the app that a share link is sent to: the share event's destination, by the target
 * intent's package.
 */
public final class ShareIntentTracker {
    public final Intent intent;
    public final long sharedAt;

    public ShareIntentTracker(Intent intent, long sharedAt) {
        this.intent = intent;
        this.sharedAt = sharedAt;
    }

    public void run(TaskContext task) {
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        ShareTargets.recordChoice(ShareTarget.fromPackage(pkg));
    }
}
