package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the backup and restore screens that a backup's or restore's progress changed: they reload
 * their state on this broadcast (BackupStateLoader, RestoreFragment).
 */
public final class Reporter {
    public static final String ACTION_STATE_CHANGED = "com.brirotix.intent.backup.STATE_CHANGED";

    private Reporter() {
    }

    public static void showProgress(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_STATE_CHANGED));
    }
}
