/*
 * Handles two sharing broadcasts and ignores any other action. Continue-in-foreground posts an app
 * message to show sharing progress. Finish runs the finish helper and then passes the intent's
 * "operation" bundle to the shared ContextHolder2 instance.
 */
package com.brirotix.models.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

import unnamed.ContextHolder2;
import unnamed.ShareFinishHelper;

final public class ShareActionReceiver extends BroadcastReceiver {
	public void onFinishSharing(Context context, Bundle shareOperation) {
		ShareFinishHelper.onFinish(context);
		ContextHolder2.getInstance(context).onShareFinish(shareOperation);
	}

	public void onContinueInForeground(Context context) {
		App.sendMessage(context, R.id.message_show_sharing_progress, null);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.brirotix.models.share.ACTION_CONTINUE_IN_FOREGROUND".equals(action)) {
			onContinueInForeground(context);
		} else if ("com.brirotix.models.share.ACTION_FINISH".equals(action)) {
			// Missing extras become an empty bundle, so a null "operation" bundle is passed on
			// instead of the call failing.
			Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
			onFinishSharing(context, extras.getBundle("operation"));
		}
	}
}
