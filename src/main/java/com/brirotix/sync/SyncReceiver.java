/*
 * Turns system broadcasts into sync work. A finished media scan asks MediaRefreshTask for a full
 * refresh. A single scanned file, new picture or new video asks it to refresh the intent's data
 * URI. A connectivity change is reported to the SyncManager singleton. Every action is logged, and
 * any other action does nothing more.
 */
package com.brirotix.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import unnamed.Logger5;
import unnamed.MediaRefreshTask;
import unnamed.StringUtils;
import unnamed.SyncManager;

public class SyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger5.log("SyncReceiver", "receive action=%s", action);
        if (StringUtils.equal(action, Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            MediaRefreshTask.requestFullRefresh(context);
        } else if (StringUtils.equal(action, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE) ||
                StringUtils.equal(action, "android.hardware.action.NEW_PICTURE") ||
                StringUtils.equal(action, "android.hardware.action.NEW_VIDEO")) {
            MediaRefreshTask.requestRefresh(context, intent.getData());
        } else if (StringUtils.equal(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            SyncManager
                    .getInstance()
                    .notifyNetworkChanged();
        }
    }
}
