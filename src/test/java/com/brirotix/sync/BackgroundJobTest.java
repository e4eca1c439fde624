package com.brirotix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.brirotix.gcm.firebase.FirebaseCloudMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.AccountRoutes;
import server.BriroTixServer;
import server.ServerData;
import server.ServerData.Account;
import unnamed.AppPreferences;
import unnamed.LoginSession;
import unnamed.TipPreferences;

/**
 * The sync and background job: the device's broadcasts, a new push token and a push message reach the app's
 * receivers and messaging service, which turn them into device folders, uploads, server calls and notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void broadcastsAndPushesBecomeWork() throws Exception {
        BriroTixServer server = startServer();
        phone();

        // Before sign-up the install referrer names a promo and a referral code; then sign-up and camera upload on.
        send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
        assertNull(AppPreferences.getInstance(app).getPromoCode()); // an empty referrer saves nothing
        send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "brirotixPromoCode=SPRING&brirotixReferralCode=R42"));
        assertEquals("SPRING", AppPreferences.getInstance(app).getPromoCode());
        assertEquals("R42", AppPreferences.getInstance(app).getReferralCode());
        ServerData.Account referrer = new ServerData.Account();
        referrer.referralCode = "R42";
        server.state.accounts.put(referrer.id = server.state.nextId++, referrer);
        AppPreferences preferences = AppPreferences.getInstance(app); // as the sign-up form reads them
        LoginSession.getInstance(app).signUp("Ann", "Lee", "ann@brirotix.test", "secret123", null, preferences.getPromoCode(), preferences.getReferralCode());
        await(() -> LoginSession.getInstance(app).isLoggedIn());
        Account ann = server.state.accounts.get(referrer.id + 1);
        assertEquals(referrer.id, ann.referredBy);
        cameraUploadOn();

        // Two photos land in DCIM/Camera; the camera tells the app of each (to the receiver whose filter takes the
        // data: Robolectric registers the manifest's receivers by their actions alone).
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File photo = cameraFile(name);
            Files.write(photo.toPath(), ("the bytes of " + name).getBytes("UTF-8"));
            Uri uri = mediaStoreRow(photo);
            send(new Intent("android.hardware.action.NEW_PICTURE").setDataAndType(uri, "image/jpeg").setClass(app, SyncReceiver.class));
        }
        await(() -> server.state.items.size() == 2);
        // Each finished upload asks for the account's storage again: the plan row's used space holds both photos.
        long uploaded = server.state.items.values().stream().mapToLong(item -> item.byteCount).sum();
        await(() -> unnamed.CacheManager.getInstance().getStorageInfo().usedBytes == uploaded);
        try (Cursor folders = app.getContentResolver().query(Uri.parse("content://com.brirotix.orbic/device_folders"),
                new String[] {"device_folder_name", "device_folder_local_photo_count"}, null, null, null)) {
            assertTrue(folders.moveToFirst());
            assertEquals("Camera", folders.getString(0));
            assertEquals(2, folders.getInt(1));
        }
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        await(() -> shadowOf(app).getNextStoppedService() != null);

        // A new push token goes to the server; a drive's new content, away from the app, is a notification. Ann's
        // drive Trip holds both photos on one page that the server made.
        FirebaseCloudMessagingService messaging = Robolectric.buildService(FirebaseCloudMessagingService.class).create().get();
        messaging.onNewToken("t1");
        await(() -> "t1".equals(ann.pushToken));
        long trip = server.state.createDrive(ann.id, "Trip");
        ServerData.Page page = server.state.newPage(server.state.drives.get(trip), 0, null);
        for (long fileId : server.state.items.keySet()) {
            com.google.gson.JsonObject pageItem = new com.google.gson.JsonObject();
            pageItem.addProperty("itemId", String.valueOf(fileId));
            pageItem.addProperty("itemType", "mediaItem");
            pageItem.addProperty("column", 0);
            pageItem.addProperty("position", page.items.size());
            page.items.add(pageItem);
        }
        Bundle data = new Bundle();
        data.putString("type", "new_familyDrive_content");
        data.putString("primaryId", String.valueOf(trip));
        data.putString("tertiaryId", String.valueOf(new java.util.ArrayList<>(server.state.items.keySet()).get(1)));
        data.putString("payload", "{contributorName=Bob,midriveLabel=Trip}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        messaging.onMessageReceived(new RemoteMessage(data)); // a data-only message shows nothing
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        data.putString("gcm.n.e", "1");
        messaging.onMessageReceived(new RemoteMessage(data));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob added to Trip", posted.extras.getString(Notification.EXTRA_TITLE));
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity(); // the drive, with the viewer on the photo
        assertEquals("com.brirotix.ui.sidebar.SidebarActivity", opened.getComponent().getClassName());
        assertTrue(java.util.Arrays.stream(opened.getIntArrayExtra("messageIds")).anyMatch(id -> id == com.brirotix.orbic.R.id.message_open_media_view));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // The drive opens, then the viewer on the photo that the push names.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the screens' indicators animate as the clock moves
        org.robolectric.android.controller.ActivityController<?> drive = Robolectric.buildActivity(com.brirotix.ui.sidebar.SidebarActivity.class, opened).setup();
        settle();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(com.brirotix.mediaviewer.MediaViewerActivity.class.getName(), viewer.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<?> shown = Robolectric.buildActivity(com.brirotix.mediaviewer.MediaViewerActivity.class, viewer).setup();
        settle();
        assertEquals("2 of 2", ((android.widget.TextView) shown.get().findViewById(com.brirotix.orbic.R.id.media_viewer_title)).getText().toString());
        shown.pause().stop().destroy(); // the user leaves both screens
        drive.pause().stop().destroy();

        // The locale changes: the security questions are fetched in the app's language and stored.
        long changed = System.currentTimeMillis();
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        await(() -> unnamed.BackupDatabase.getLong(database(), 20L, Long.MIN_VALUE) >= changed);
        assertEquals(AccountRoutes.SECURITY_QUESTIONS.length, android.database.DatabaseUtils.queryNumEntries(database(), "security_questions"));

        // Debug and store actions: tips off; the upload queue empties (a photo queued by hand leaves it as a swiped
        // upload does: no longer wanted in the cloud); the store's page opens.
        send(new Intent("com.brirotix.intent.action.DISABLE_TIPS"));
        assertFalse(new TipPreferences(app).isEnabled());
        android.content.ContentValues queued = photoRow("c.jpg", 0x2E, System.currentTimeMillis());
        queued.put("media_item_segmented_upload_id", 9);
        long c = insert(queued);
        send(new Intent("com.brirotix.intent.action.CLEAR_UPLOADS")); // a receiver takes it once it has ended its last
        String[] item = {String.valueOf(c)};
        await(() -> android.database.DatabaseUtils.longForQuery(database(), "select state from media_items where media_item_id=?", item) != 0x2E);
        assertEquals(0, android.database.DatabaseUtils.longForQuery(database(), "select state & 2 from media_items where media_item_id=?", item));
        send(new Intent("com.brirotix.intent.action.ACTION_OPEN_GOOGLE_PLAY"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brirotix.orbic", store.getDataString());
    }

    private void send(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.database.sqlite.SQLiteDatabase database() {
        return unnamed.SyncManager.getInstance().getCurrentDatabase();
    }
}
