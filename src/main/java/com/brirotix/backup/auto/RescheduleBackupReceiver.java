/*
 * Reacts to any delivered broadcast by logging and dispatching SyncEvent.RESCHEDULE to the sync
 * manager taken from the Analytics singleton; the intent's action is never inspected.
 * componentName builds the ComponentName for this receiver class. getBackupManager looks the
 * manager up again on every call, so nothing is kept between broadcasts.
 */
package com.brirotix.backup.auto;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;
import unnamed.Logger3;
import unnamed.SyncEvent;
import unnamed.SyncManager;

/**
 * Handles boot completed broadcast, only to reschedule the backup alarm.
 */
public final class RescheduleBackupReceiver extends BroadcastReceiver {
	public static ComponentName componentName(Context ctx) {
		return new ComponentName(ctx, RescheduleBackupReceiver.class);
	}

	public final SyncManager getBackupManager(Context ctx) {
		return Analytics.getInstance(ctx).getSyncManager();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger3.info("RescheduleBackupReceiver", "boot completed - reschedule backup alarm");
		getBackupManager(context).dispatch(SyncEvent.RESCHEDULE);
	}
}
