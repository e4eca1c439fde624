/*
 * Handles taps on notification actions. A view action routes to the screen for the notification's
 * type and ids, cancels the notification by tag and closes system dialogs. A close action only
 * cancels the notification by tag.
 */
package com.brirotix.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.NotificationDisplay;
import unnamed.NotificationRouter;
import unnamed.NotificationType;

public final class NotificationCallbackBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // An intent without extras gets an empty Bundle, so action is null and neither branch
        // runs.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();

        String action = extras.getString("extra_gcm_notification_action");
        if ("extra_gcm_notification_action.view".equals(action)) {
            // Ids missing from the extras arrive as Long.MIN_VALUE.
            openNotification(
                    context,
                    extras.getString("extra_gcm_notification_tag"),
                    extras.getString("extra_gcm_notification_type"),
                    extras.getLong("extra_gcm_notification_primary_id", Long.MIN_VALUE),
                    extras.getLong("extra_gcm_notification_tertiary_id", Long.MIN_VALUE));
        } else if ("extra_gcm_notification_action.close".equals(action)) {
            cancelNotification(extras.getString("extra_gcm_notification_tag"));
        }
    }

    public final void cancelNotification(String tag) {
        NotificationDisplay.getInstance().cancel(tag);
    }

    public final void openNotification(
            Context context,
            String notificationTag,
            String notificationType,
            long primaryId,
            long tertiaryId) {

        NotificationType type = NotificationType.fromValue(notificationType);
        NotificationRouter.navigate(context, type, primaryId, tertiaryId, null);
        cancelNotification(notificationTag);
        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the screen just opened
        // is visible.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
