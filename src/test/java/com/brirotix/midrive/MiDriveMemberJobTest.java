package com.brirotix.midrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;

import com.brirotix.JobTestSupport;
import com.brirotix.provider.ProviderContract;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import server.BriroTixServer;
import server.ServerData;
import unnamed.Analytics;
import unnamed.KeepMediaArgs;
import unnamed.MediaItem2;
import unnamed.MessageSummary;
import unnamed.MessageSummaryRecord;
import unnamed.MiDriveActions;
import unnamed.QueryBuilder;
import unnamed.RequestScheduler;

/**
 * A drive's member and owner: Ann, a member of Bea's Picnic, keeps Bea's photo in her own account and comments on it
 * (post, edit, delete), and as Picnic's co-owner edits Bea's; she leaves Picnic and deletes her own Trip, which the server's drives then lack.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class MiDriveMemberJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private BriroTixServer server;
    private ServerData.Account ann;
    private ServerData.Drive trip, picnic;
    private long photo;

    /** A POST from Bea's phone to the server, with her session once she has one: its JSON answer. */
    private JsonObject call(String path, String session, String json) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + path).openConnection();
        post.setRequestMethod("POST");
        if (session != null) {
            post.setRequestProperty("x-brirotix-session-key", session);
        }
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write(json.getBytes("UTF-8"));
        try (java.io.InputStream in = post.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }

    private long localDrive(ServerData.Drive drive) {
        return MiDriveManageJobTest.local("select mi_drive_id from mi_drives where mi_drive_cloud_id=?", drive.id);
    }

    /** Ann signed in; her Trip, and Bea's Picnic with Bea's photo, which Ann joined, reach the phone with the drive list. */
    private void annInPicnic() throws Exception {
        ShadowChoreographer.setPaused(true);
        phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        server = startServer();
        ann = account(server, "ann@brirotix.test", "secret123");
        ann.confirmed = true;
        ServerData.Account bea = account(server, "bea@brirotix.test", "secret123");
        signIn("ann@brirotix.test", "secret123");
        Analytics.getInstance(context).getCloudAvailabilityChecker().checkAvailability(false).blockingGet();
        trip = server.state.drives.get(server.state.createDrive(ann.id, "Trip"));
        picnic = server.state.drives.get(server.state.createDrive(bea.id, "Picnic"));
        serverPhoto(server, bea, "p.jpg", 1749081600000L);
        photo = server.state.nextId - 1;
        JsonObject pageItem = new JsonObject();
        pageItem.addProperty("itemId", String.valueOf(photo));
        pageItem.addProperty("itemType", "mediaItem");
        pageItem.addProperty("column", 0);
        pageItem.addProperty("position", 0);
        server.state.newPage(picnic, 0, null).items.add(pageItem);
        ServerData.Member member = new ServerData.Member();
        member.accountId = ann.id;
        member.contributorId = server.state.nextId++;
        member.role = "contributor";
        member.acceptedOn = System.currentTimeMillis();
        picnic.members.add(member);
        RequestScheduler.getInstance().enqueueType1(this);
        for (int i = 0; i < 10 && (localDrive(trip) == Long.MIN_VALUE || localDrive(picnic) == Long.MIN_VALUE); i++) settle();
        RequestScheduler.getInstance().enqueueType2(this, localDrive(picnic)); // Picnic's items, as its screen's loader asks them
        String item = "select mi_drive_item_id from mi_drive_items where mi_drive_item_cloud_id=?";
        for (int i = 0; i < 10 && MiDriveManageJobTest.local(item, photo) == Long.MIN_VALUE; i++) settle();
        assertTrue(localDrive(trip) != Long.MIN_VALUE && MiDriveManageJobTest.local(item, photo) != Long.MIN_VALUE);
    }

    @Test
    public void leaveAndDeleteReachTheServer() throws Exception {
        annInPicnic();
        // MiDrive's list asks the invitations (type 4) too, here after the drive list's sync: the members of Ann's
        // drives stay, her own row of Picnic (user id -1) among them, whose contributor id the leave sends.
        String members = "select count(*) from mi_drive_members where mi_drive_member_mi_drive_id=?";
        long stored = MiDriveManageJobTest.local(members, localDrive(picnic));
        RequestScheduler.getInstance().enqueueType4(this);
        await(() -> !RequestScheduler.getInstance().isType4Active());
        assertEquals(stored, MiDriveManageJobTest.local(members, localDrive(picnic)));
        // DeleteMiDriveDialog's Leave MiDrive on Picnic (Ann's level there is a member's), its Delete MiDrive on Trip.
        MiDriveActions.leaveDrive(context, localDrive(picnic));
        MiDriveActions.deleteDrive(context, localDrive(trip));
        for (int i = 0; i < 20 && (picnic.members.size() > 1 || server.state.drives.containsKey(trip.id)); i++) settle();
        assertEquals(1, picnic.members.size()); // Bea's only: Picnic leaves Ann's list
        assertFalse(server.state.drives.containsKey(trip.id));
    }

    @Test
    public void keepAndItemCommentsReachTheServer() throws Exception {
        annInPicnic();
        long media = MiDriveManageJobTest.local("select media_item_id from media_items where media_item_cloud_id=?", photo);

        // The viewer offers its own Keep for Bea's photo in Picnic: a drive item of another's is no cloud item of Ann's.
        try (Cursor rows = new QueryBuilder(context, ProviderContract.MiDriveItemsContract.CONTENT_URI).query(MediaItem2.FULL_PROJECTION)) {
            assertTrue(rows.moveToFirst() && !MediaItem2.fromCursorExtended(rows, 0).isCloudItem());
        }
        // Keep (KeepDialogFragment's Keep): Bea's photo becomes an item of Ann's.
        new KeepMediaArgs().setMediaItemIds(new long[]{media}).keep(context);
        for (int i = 0; i < 10 && serverFiles(server).size() < 2; i++) settle();
        assertTrue(server.state.items.values().stream().anyMatch(kept -> kept.accountId == ann.id && kept.name.equals("p.jpg")));

        // The viewer's comments panel: Send posts on the item, Edit's Send changes it, Delete removes it.
        MiDriveActions.postDriveComment(context, localDrive(picnic), media, "Nice");
        for (int i = 0; i < 10 && picnic.comments.isEmpty(); i++) settle();
        JsonObject comment = picnic.comments.values().iterator().next();
        assertEquals(photo, comment.getAsJsonObject("mediaItem").get("fileId").getAsLong());
        long row = MiDriveManageJobTest.local("select mi_drive_comment_id from mi_drive_comments where mi_drive_comment_cloud_id=?", comment.get("id").getAsLong());
        MiDriveActions.editDriveComment(context, row, "Lovely");
        for (int i = 0; i < 10 && !comment.get("message").getAsString().equals("Lovely"); i++) settle();
        assertEquals("Lovely", comment.get("message").getAsString());
        MiDriveActions.deleteDriveComment(context, row);
        for (int i = 0; i < 10 && !picnic.comments.isEmpty(); i++) settle();
        assertTrue(picnic.comments.isEmpty());
        // A Send that the server refuses (Ann is out of Picnic a moment) is stored as failed; its Retry, once she is back, posts it.
        ServerData.Member annInPicnic = picnic.members.remove(1);
        MiDriveActions.postDriveComment(context, localDrive(picnic), media, "Again");
        String failed = "select mi_drive_comment_id from mi_drive_comments where mi_drive_comment_failed_state=?";
        for (int i = 0; i < 10 && MiDriveManageJobTest.local(failed, 1) == Long.MIN_VALUE; i++) settle();
        picnic.members.add(annInPicnic);
        // The comments panel (RuleLoader's rows) shows it as failed, with its Retry.
        assertTrue(new QueryBuilder(context, ProviderContract.MiDrivesContract.buildCommentsUri(localDrive(picnic))).select(new MessageSummaryRecord(MessageSummary.supportedTypes))
                .map(MessageSummary::new).toList().blockingGet().stream().anyMatch(shown -> shown.getMessage().equals("Again") && shown.isStarred()));
        MiDriveActions.retrySendComment(context, MiDriveManageJobTest.local(failed, 1), "Again");
        for (int i = 0; i < 10 && picnic.comments.isEmpty(); i++) settle();
        assertEquals("Again", picnic.comments.values().iterator().next().get("message").getAsString());

        // A co-owner's Edit on another's comment (CommentAdapter offers it to levels 0 and 1) reaches the server too:
        // Bea's phone posts "Hi" on her photo, Ann's gets it as the chat's loader asks (type 3).
        String bea = call("/session", null, "{}").getAsJsonObject("session").get("id").getAsString();
        call("/accounts/login", bea, "{\"account\":{\"emailAddress\":\"bea@brirotix.test\",\"password\":\"secret123\"}}");
        comment = picnic.comments.get(call("/familydrive/" + picnic.id + "/items/" + photo + "/comments", bea, "{\"message\":\"Hi\"}").get("commentId").getAsLong());
        picnic.members.get(1).role = "coowner";
        RequestScheduler.getInstance().enqueueType3(this, localDrive(picnic));
        String beas = "select mi_drive_comment_id from mi_drive_comments where mi_drive_comment_cloud_id=?";
        for (int i = 0; i < 10 && MiDriveManageJobTest.local(beas, comment.get("id").getAsLong()) == Long.MIN_VALUE; i++) settle();
        row = MiDriveManageJobTest.local(beas, comment.get("id").getAsLong());
        // The comments' load stores the commented item as the server holds it: still Bea's p.jpg, not nobody's with no name.
        String item = "select count(*) from media_items where media_item_cloud_id=? and media_item_file_name='p.jpg' and media_item_owner_id=";
        assertEquals(1, MiDriveManageJobTest.local(item + server.state.items.get(photo).accountId, photo));
        MiDriveActions.editDriveComment(context, row, "Hello");
        for (int i = 0; i < 10 && !comment.get("message").getAsString().equals("Hello"); i++) settle();
        assertEquals("Hello", comment.get("message").getAsString());
    }
}
