package com.brirotix.gcm.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Analytics;

/** How a push message shows: a data-only one not at all, away from the app as a notification, in it as a cell. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void pushesShowAsTheAppStands() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseCloudMessagingService messaging = Robolectric.buildService(FirebaseCloudMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("type", "new_familyDrive_comment");
        data.putString("payload", "{contributorName=Bob,midriveLabel=Trip,comment=Nice}");
        messaging.onMessageReceived(new RemoteMessage(data));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        data.putString("gcm.n.e", "1");
        messaging.onMessageReceived(new RemoteMessage(data));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob commented in Trip", posted.extras.getString(Notification.EXTRA_TITLE));
        notifications.cancelAll();

        Robolectric.buildActivity(Activity.class).setup();
        messaging.onMessageReceived(new RemoteMessage(data));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(1, Analytics.getInstance(app).notificationManager().pending.size());
    }
}
