package com.brirotix.gcm.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirotix.JobTestSupport;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BriroTixServer;
import server.ServerData;
import unnamed.Analytics;
import unnamed.MediaFavoritesFragment;
import unnamed.MiDriveChatFragment;
import unnamed.MiDriveListFragment2;

/**
 * Drive pushes and links, as the app's messaging service receives them: Bob, invited to Ann's Trip, signs in at
 * the app's first start, which fetches his invitations; he taps the
 * invitation's in-app cell, which opens MiDrive's list with the invitation and Trip's cover, and joins it; a comment's cell opens
 * Trip's chat with the server's comment, an item comment's the viewer; away from the app the new member's notification opens Trip's chat, and a
 * link's opens the start screen on its screen; a link's cell opens its screen; a drive the server doesn't know
 * opens an empty chat, and the drive list's sync drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DrivePushJobTest extends JobTestSupport {
    private final Context app = RuntimeEnvironment.getApplication();
    private final FirebaseCloudMessagingService messaging = Robolectric.buildService(FirebaseCloudMessagingService.class).create().get();

    private void push(String type, long driveId, long fileId, String payload) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", type);
        data.putString(type.equals("dynamic_link") ? "screen" : "type", type.equals("dynamic_link") ? payload : type);
        data.putString("primaryId", String.valueOf(driveId));
        data.putString("tertiaryId", String.valueOf(fileId));
        data.putString("payload", payload);
        messaging.onMessageReceived(new RemoteMessage(data));
    }

    /** A tap on the in-app cell, once the screen has drawn it. */
    private void tapCell(SidebarActivity home) throws Exception {
        settle();
        home.findViewById(R.id.foreground_notification).performClick();
        settle();
    }

    /** The view with that text once the screen has drawn (a list lays its rows out as it draws). */
    private View shown(SidebarActivity home, androidx.fragment.app.Fragment screen, String text) throws Exception {
        for (int i = 0; i < 20; i++, settle()) {
            View root = home.getWindow().getDecorView();
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
            if (withText(screen.getView(), text) != null) {
                return withText(screen.getView(), text);
            }
        }
        return null;
    }

    private int drives(long cloudId) {
        return (int) android.database.DatabaseUtils.queryNumEntries(Analytics.getInstance(app).getSyncManager().getCurrentDatabase(),
                "mi_drives", "mi_drive_cloud_id=?", new String[] {String.valueOf(cloudId)});
    }

    @Test
    public void drivePushesOpenWhatTheyName() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock passes (a spinner asks for them without end)
        phone();
        shadowOf((android.app.Application) app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        BriroTixServer server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        account(server, "bob@brirotix.test", "secret123");
        ServerData.Drive trip = server.state.drives.get(server.state.createDrive(ann.id, "Trip"));
        ServerData.Member bob = new ServerData.Member(); // Ann's invitation, as POST familydrive/{id}/members makes it
        bob.contributorId = server.state.nextId++;
        bob.invited = "bob@brirotix.test";
        bob.inviteKey = "k1";
        bob.role = "contributor";
        trip.members.add(bob);
        serverPhoto(server, ann, "c1.jpg", 1749081600000L); // Trip's cover, as PUT familydrive/{id}/coverImage sets it
        trip.coverItemId = server.state.nextId - 1;
        JsonObject coverItem = new JsonObject();
        coverItem.addProperty("itemId", String.valueOf(trip.coverItemId));
        coverItem.addProperty("itemType", "mediaItem");
        server.state.newPage(trip, 0, null).items.add(coverItem);
        signIn("bob@brirotix.test", "secret123");
        // The sign-in at the app's first start asks for Bob's invitations (FamilyDriveInviteRefresher), while the
        // sign-in's task is still set: Trip's invitation is stored before any screen asks.
        await(() -> drives(trip.id) == 1);
        Analytics.getInstance(app).getCloudAvailabilityChecker().checkAvailability(false).blockingGet(); // as home's start runs it
        ActivityController<SidebarActivity> controller = Robolectric.buildActivity(SidebarActivity.class).setup();
        SidebarActivity home = controller.get();

        // The invitation's cell: MiDrive's list shows it (GET familydrive/invites); Join accepts it.
        push("new_familyDrive_invitation", trip.id, 0, "{contributorName=Ann,midriveLabel=Trip}");
        tapCell(home);
        MiDriveListFragment2 list = fragment(home.getSupportFragmentManager(), MiDriveListFragment2.class);
        assertNotNull(list);
        assertNotNull(shown(home, list, "Join"));
        // The invitation's card shows Trip's cover, which Bob's phone reads from the server before he joins.
        com.brirotix.ui.mediaitem.MediaItemView cover = home.findViewById(R.id.phone_pending_midrive_cover);
        for (int i = 0; i < 20 && cover.viewState.thumbnail == null; i++, settle()) shown(home, list, "Join");
        assertNotNull(cover.viewState.thumbnail);
        tap(list.getView(), "Join");
        await(() -> bob.acceptedOn != 0);
        assertNotEquals(0, bob.accountId);

        // Ann's comment: its cell opens Trip's chat, which lists it.
        JsonObject nice = new JsonObject();
        nice.addProperty("id", server.state.nextId++);
        nice.addProperty("message", "Nice");
        nice.addProperty("createdOn", ServerData.iso(System.currentTimeMillis()));
        nice.addProperty("modifiedOn", ServerData.iso(System.currentTimeMillis()));
        nice.add("contributor", server.state.memberJson(trip.members.get(0)));
        trip.comments.put(nice.get("id").getAsLong(), nice);
        push("new_familyDrive_comment", trip.id, 0, "{contributorName=Ann,midriveLabel=Trip,comment=Nice}");
        tapCell(home);
        MiDriveChatFragment chat = fragment(home.getSupportFragmentManager(), MiDriveChatFragment.class);
        assertNotNull(chat);
        assertNotNull(shown(home, chat, "Nice"));
        // Bob's comment on Ann's photo in Trip: its cell opens the viewer on it (its comments: below).
        serverPhoto(server, ann, "p1.jpg", 1749081600000L);
        JsonObject pageItem = new JsonObject();
        pageItem.addProperty("itemId", String.valueOf(server.state.nextId - 1));
        pageItem.addProperty("itemType", "mediaItem");
        server.state.newPage(trip, 0, null).items.add(pageItem);
        push("new_familyDrive_item_comment", trip.id, server.state.nextId - 1, "{contributorName=Bob,midriveLabel=Trip,comment=Sunny}");
        tapCell(home);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(com.brirotix.mediaviewer.MediaViewerActivity.class.getName(), viewer.getComponent().getClassName());

        // A link's cell opens its screen.
        push("dynamic_link", 0, 0, "favorites");
        tapCell(home);
        assertNotNull(fragment(home.getSupportFragmentManager(), MediaFavoritesFragment.class));

        // Away from the app: a new member's notification opens Trip's chat; a link's the start screen on its screen.
        controller.pause().stop();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("new_familyDrive_contributor", trip.id, 0, "{contributorName=Cy,midriveLabel=Trip}");
        Notification joined = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Cy joined Trip", joined.extras.getString(Notification.EXTRA_TITLE));
        joined.contentIntent.send();
        settle();
        Intent opened = shadowOf((android.app.Application) app).getNextStartedActivity();
        ActivityController<SidebarActivity> trips = Robolectric.buildActivity(SidebarActivity.class, opened).setup();
        settle();
        assertNotNull(fragment(trips.get().getSupportFragmentManager(), MiDriveChatFragment.class));
        trips.pause().stop().destroy();
        push("dynamic_link", 0, 0, "midrive"); // an earlier link, which the next one replaces before it is tapped
        push("dynamic_link", 0, 0, "favorites");
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        opened = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals("favorites", opened.getStringExtra("screen"));
        assertTrue(FirebaseCloudMessagingService.hasNotificationExtras(opened));

        // A drive the server doesn't know: an empty chat, and the drive list's sync drops the drive made for it.
        controller.start().resume();
        push("new_familyDrive_comment", 999, 0, "{contributorName=Ann,midriveLabel=Zoo,comment=Hi}");
        tapCell(home);
        assertNotNull(fragment(home.getSupportFragmentManager(), MiDriveChatFragment.class));
        unnamed.RequestScheduler.getInstance().retryType1(true);
        for (int i = 0; i < 20 && drives(999) != 0; i++) settle();
        assertEquals(0, drives(999));
        assertEquals(1, drives(trip.id));

        // The viewer that the item comment's cell opened shows the photo with its comments open (a phone's pager opens them).
        com.brirotix.mediaviewer.MediaViewerActivity photo = Robolectric.buildActivity(com.brirotix.mediaviewer.MediaViewerActivity.class, viewer).setup().get();
        com.brirotix.mediaviewer.layout.MediaViewerLayout panel = photo.findViewById(R.id.photo_pager_layout);
        for (int i = 0; i < 20 && !panel.isExpanded(); i++) settle();
        assertTrue(panel.isExpanded());
    }
}
