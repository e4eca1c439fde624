/*
 * Handles broadcast intents by action string. Two actions submit background tasks through the sync
 * manager, and one opens the app store with the standalone flag. Any other action, or an intent
 * with no action, is only logged as an error.
 */
package com.brirotix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;
import unnamed.AutoBackupTask;
import unnamed.FreeStorageInfoSyncTask;
import unnamed.Logger;
import unnamed.StoreLauncher;
import unnamed.SyncManager;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        var action = intent.getAction();
        // An intent without an action has nothing to dispatch on, so it is logged and dropped
        // before performAction runs.
        if (action == null) {
            Logger.error("ActionReceiver", "action is empty, close");
            return;
        }

        performAction(context, action);
    }

    public final void performAction(Context context, String action) {
        Logger.info("ActionReceiver", "perform action %s", action);
        switch (action) {
            case "com.brirotix.intent.action.ACTION_CHECK_INFO" -> {
                getServiceHelper(context).submitAsync(new FreeStorageInfoSyncTask());
            }
            case "com.brirotix.intent.action.AUTO_BACKUP" -> {
                getServiceHelper(context).submitAsync(new AutoBackupTask());
            }
            case "com.brirotix.intent.action.ACTION_OPEN_GOOGLE_PLAY" -> {
                StoreLauncher.open(context, App.isStandalone());
            }
            default -> Logger.error("ActionReceiver", "wrong action %s", action);
        }
    }

    /**
     * The sync manager is fetched on each call through the Analytics instance for the given
     * context.
     */
    public final SyncManager getServiceHelper(Context context) {
        return Analytics.getInstance(context).getSyncManager();
    }
}
