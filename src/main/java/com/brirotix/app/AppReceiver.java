/*
 * When Analytics reports enabled for the context, a locale-change broadcast is logged and a forced
 * question-list refresh is queued through ActionHelper; other actions are ignored.
 */
package com.brirotix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirotix.sync.ActionHelper;

import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.ObjectUtils;

public final class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {

		if (!Analytics.isEnabled(context)) return;

		final String action = intent.getAction();

		if (ObjectUtils.equalsNullSafe(action, Intent.ACTION_LOCALE_CHANGED)) {
			AppLog.info("AppReceiver", "received ACTION_LOCALE_CHANGED");

			// A RuntimeException while queueing is caught and dropped.
			try {
				ActionHelper.enqueueAction(context, "ACTION_FORCE_REFRESH_QUESTION_LIST");
			}
			catch (final RuntimeException e) {
			}
		}
	}
}
