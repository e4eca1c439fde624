package com.brirotix.midrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.EditText;

import com.brirotix.JobTestSupport;
import com.brirotix.midrive.list.AddToMiDrivePhoneActivity;
import com.brirotix.orbic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AddToMiDriveArgs;
import unnamed.Analytics;
import unnamed.DownloadTask;
import unnamed.Keys;
import unnamed.MiDriveActions;
import unnamed.MiDriveJoinLinkLoader;
import unnamed.SidebarTab;

/**
 * The drive job: two backed-up photos, Add to MiDrive, "Create new" (a blank name keeps Create
 * disabled), "Trip", then Add: the server holds Trip with both photos; an invitation's link names Trip and its owner;
 * Trip's card counts its photos, and Ann's own comment is one row and not new to her; a suggestion of two more photos
 * taken on one day shows in MiDrive's list, whose View opens the flow that makes it the drive "Zoo" and accepts it on
 * the server; a photo still uploading when it is added to Trip reaches Trip once its upload ends, and Trip's card
 * then counts it; a comment on a photo draws the comment button on its tile on Trip's page.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp") // a phone's screen, as the start command's
public class MiDriveJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private BriroTixServer server;

    private int count(String sql, long id) {
        android.database.Cursor rows = Analytics.getInstance(context).getSyncManager().getCurrentDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
        int count = rows.getCount();
        rows.close();
        return count;
    }

    /** The screen as the display draws it (the list lays its cards out as it draws). */
    private View shown(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        return withText(root, text);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a tile's comment button is seen as drawn
    public void createNewDriveWithTheSelectedPhotosReachesTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock passes, as the list's progress logo asks for them without end
        phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        ann.confirmed = true; // sharing asks for a confirmed address
        signIn("ann@brirotix.test", "secret123");

        // The home screen's cloud check, which the drive syncs wait for.
        Analytics.getInstance(context).getCloudAvailabilityChecker().checkAvailability(false).blockingGet();
        long p1 = cloudPhoto(server, ann.id, "p1.jpg", 1749081600000L);
        long p2 = cloudPhoto(server, ann.id, "p2.jpg", 1749168000000L);

        // Photos' selection menu: Add to MiDrive with p1 and p2 (AddToMiDriveArgs.startAddToMiDrive on a phone).
        Intent intent = new Intent(context, AddToMiDrivePhoneActivity.class)
                .putExtra("actionBuilder", new AddToMiDriveArgs().setMediaItemIds(p1, p2).setFromScreen(Keys.getDefault()).getArguments());
        AddToMiDrivePhoneActivity screen = Robolectric.buildActivity(AddToMiDrivePhoneActivity.class, intent).setup().get();
        for (int i = 0; i < 30 && shown(screen, "Create new") == null; i++) settle();
        tap(screen.getWindow().getDecorView(), "Create new");
        settle();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText name = dialog.findViewById(R.id.create_midrive_input);
        View create = dialog.findViewById(R.id.create_midrive_button);
        name.setText("   ");
        assertFalse(create.isEnabled());
        name.setText("Trip");
        assertTrue(create.isEnabled());
        create.performClick();
        View add = screen.findViewById(R.id.add_to_mi_drive_button);
        for (int i = 0; i < 20 && add.getVisibility() != View.VISIBLE; i++) settle();

        // The new drive is selected for both photos: Add items.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        ServerData.Drive trip = null;
        for (int i = 0; i < 30; i++) {
            settle();
            for (ServerData.Drive drive : server.state.drives.values()) {
                if (drive.name.equals("Trip") && !drive.pages.isEmpty() && drive.pages.get(0).items.size() == 2) {
                    trip = drive;
                }
            }
            if (trip != null) break;
        }
        assertNotNull("the server holds Trip with p1 and p2", trip);
        assertEquals(ann.id, trip.members.get(0).accountId);

        // Trip's members: invite b@example.com; Trip's chat: "Nice" (MiDriveInvitePagerFragment, the comment box).
        android.database.Cursor row = Analytics.getInstance(context).getSyncManager().getCurrentDatabase()
                .rawQuery("select mi_drive_id from mi_drives where mi_drive_cloud_id=?", new String[]{String.valueOf(trip.id)});
        assertTrue(row.moveToFirst());
        long tripId = row.getLong(0);
        row.close();
        // Trip's items here took the server's ids (a bulk add's answer without its media's uuid dropped them).
        for (int i = 0; i < 10 && count("select mi_drive_item_id from mi_drive_items where mi_drive_item_mi_drive_id=? and mi_drive_item_cloud_id is not null", tripId) < 2; i++) settle();
        assertEquals(2, count("select mi_drive_item_id from mi_drive_items where mi_drive_item_mi_drive_id=? and mi_drive_item_cloud_id is not null", tripId));
        // Trip's screen loads its page with p1 and p2 (the pages' columns, the provider's backed-up media).
        unnamed.RequestScheduler.getInstance().enqueueType2(this, tripId); // as the loader asks when the screen starts it
        for (int i = 0; i < 10 && count("select mi_drive_page_id from mi_drive_pages where mi_drive_page_mi_drive_id=?", tripId) == 0; i++) settle();
        unnamed.ItemRegistry2 shownTrip = new unnamed.MiDriveItemsLoader2(context, tripId, 0, -1, false).loadInBackground(null, -1);
        assertEquals(1, shownTrip.pages.size());
        assertEquals(2, shownTrip.pages.values().iterator().next().items.size());
        // Ann's own items in her drive are her cloud's: the viewer offers Share, Favorite and Delete, not Keep.
        assertTrue(shownTrip.pages.values().iterator().next().items.stream().allMatch(unnamed.MediaItem2::isCloudItem));
        MiDriveActions.inviteDriveMembers(context, tripId, java.util.Collections.singletonList("b@example.com"),
                context.getString(R.string.midrive_send_invite_default_message));
        MiDriveActions.postDriveComment(context, tripId, null, "Nice");
        for (int i = 0; i < 30 && (trip.members.size() < 2 || trip.comments.isEmpty()); i++) settle();
        assertEquals("b@example.com", trip.members.get(1).invited);
        assertEquals("Nice", trip.comments.values().iterator().next().get("message").getAsString());
        // Ann's own "Nice" is not new to her in the drives' list, and stays one row, with the server's id (the post's 200
        // answer), when the chat refreshes.
        Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.MiDriveSyncTask()); // the list's sync (type 1)
        settle();
        assertEquals(1, count("select mi_drive_id from mi_drives where mi_drive_id=? and mi_drive_unseen_comments=0", tripId));
        Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.RefreshMiDriveCommentsTask(tripId)); // what the chat's type 3 runs
        settle();
        assertEquals(1, count("select mi_drive_comment_id from mi_drive_comments where mi_drive_comment_mi_drive_id=? and mi_drive_comment_cloud_id is not null", tripId));
        assertEquals(1, count("select mi_drive_comment_id from mi_drive_comments where mi_drive_comment_mi_drive_id=?", tripId));
        // A member's app that holds none of Trip's comments gets "Nice" as the chat's loader asks (type 3).
        Analytics.getInstance(context).getSyncManager().getCurrentDatabase().execSQL("delete from mi_drive_comments");
        unnamed.RequestScheduler.getInstance().enqueueType3(this, tripId);
        String nice = "select mi_drive_comment_id from mi_drive_comments where mi_drive_comment_mi_drive_id=? and mi_drive_comment_message='Nice'";
        for (int i = 0; i < 10 && count(nice, tripId) == 0; i++) settle();
        assertEquals(1, count(nice, tripId));

        // MiDrive's list card counts Trip's photos from the server's drive list (the list asks for it again as it opens).
        unnamed.RequestScheduler.getInstance().enqueueType1(this);
        unnamed.RequestScheduler.getInstance().retryType1(false);
        for (int i = 0; i < 10 && count("select mi_drive_id from mi_drives where mi_drive_id=? and mi_drive_photo_count=2", tripId) == 0; i++) settle();
        assertEquals(1, count("select mi_drive_id from mi_drives where mi_drive_id=? and mi_drive_photo_count=2", tripId));

        // A suggestion: p3 and p4, taken on one day and in no drive; the flow names it "Zoo", a drive with both, and accepts it.
        cloudPhoto(server, ann.id, "p3.jpg", 1749254400000L);
        cloudPhoto(server, ann.id, "p4.jpg", 1749258000000L);
        new unnamed.SuggestionStore(context).setLastRequestTime(Long.MIN_VALUE); // a day later
        Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.SuggestionSyncTask()); // as each session's start runs it
        for (int i = 0; i < 10 && count("select id from mi_drive_suggestions where id>?", 0) == 0; i++) settle();
        android.database.Cursor suggestion = Analytics.getInstance(context).getSyncManager().getCurrentDatabase().rawQuery("select id from mi_drive_suggestions", null);
        assertTrue(suggestion.moveToFirst());
        long suggestionId = suggestion.getLong(0);
        suggestion.close();
        // Its in-app banner goes by (as DriveSuggestionNotifier's dismissal), so MiDrive's list shows its card; View opens the flow on it.
        new unnamed.SuggestionNotificationArgs().setSuggestionId(suggestionId).setNotificationActionIgnored(true).handleSuggestionNotification(context);
        com.brirotix.ui.sidebar.SidebarActivity home = Robolectric.buildActivity(com.brirotix.ui.sidebar.SidebarActivity.class).setup().get();
        home.toggleSidebar();
        home.onSidebarItemClick(unnamed.SidebarTab.miDrive);
        for (int i = 0; i < 10 && shown(home, "View") == null; i++) settle();
        shown(home, "View").performClick();
        Intent flow = shadowOf(home).getNextStartedActivity();
        assertEquals(com.brirotix.midrive.list.suggestion.createflow.FlowCreateMiDriveActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(suggestionId, flow.getLongExtra("miDriveId", 0));
        android.app.Activity zooFlow = Robolectric.buildActivity(com.brirotix.midrive.list.suggestion.createflow.FlowCreateMiDriveActivity.class, flow).setup().get();
        settle();
        ((EditText) zooFlow.findViewById(R.id.create_mi_drive_input)).setText("Zoo");
        zooFlow.findViewById(R.id.flow_next_btn).performClick();
        String zooItems = "select mi_drive_item_id from mi_drive_items where mi_drive_item_mi_drive_id=(select mi_drive_id from mi_drives where mi_drive_name='Zoo') and mi_drive_item_id>?";
        for (int i = 0; i < 10 && count(zooItems, 0) < 2; i++) settle();
        assertEquals(2, count(zooItems, 0));
        assertEquals(1, count("select id from mi_drive_suggestions where user_response=3 and id>?", 0)); // accepted
        for (int i = 0; i < 10 && !"accepted".equals(server.state.suggestions.values().iterator().next().userResponse); i++) settle();
        assertEquals("accepted", server.state.suggestions.values().iterator().next().userResponse); // the answer reached the server
        assertNotNull(zooFlow.findViewById(R.id.mi_drive_invite_pager)); // the flow's next step: inviting friends to Zoo
        // The server holds Zoo with both items (its create answers before the items are sent).
        ServerData.Drive zoo = null;
        for (int i = 0; i < 10 && (zoo == null || zoo.pages.isEmpty() || zoo.pages.get(0).items.size() < 2); i++) {
            settle();
            for (ServerData.Drive drive : server.state.drives.values()) {
                zoo = drive.name.equals("Zoo") ? drive : zoo;
            }
        }
        assertNotNull("the server holds Zoo", zoo);
        assertEquals(2, zoo.pages.get(0).items.size());

        // The invitation's join link (brirotix://join?call=...): the join screen's loader names Trip and its owner.
        String call = server.getUrl() + "/familydrive/" + trip.id + "?invite_key=" + trip.members.get(1).inviteKey;
        DownloadTask join = new MiDriveJoinLinkLoader(context, android.util.Base64.encodeToString(call.getBytes(), android.util.Base64.NO_WRAP)).loadInBackground();
        assertEquals("Trip", join.item.getTitle());
        assertEquals("ann@brirotix.test", join.status.getDisplayName());

        // A photo still uploading (wanted in the cloud, no cloud id yet) added to Trip waits for its upload, then goes.
        long p5 = cloudPhoto(server, ann.id, "p5.jpg", 1749340800000L);
        long p5File = server.state.nextId - 1;
        Analytics.getInstance(context).getSyncManager().getCurrentDatabase()
                .execSQL("update media_items set media_item_cloud_id=null, state=46 where media_item_id=?", new Object[]{p5});
        Analytics.getInstance(context).getSyncManager().submitAsync(new unnamed.MiDriveAddHandler(
                new AddToMiDriveArgs().setMediaItemIds(p5).setMiDriveIds(tripId).setSkipNotification(true)));
        settle();
        assertEquals(1, count("select mi_drive_item_id from mi_drive_items where mi_drive_item_mi_drive_id=? and mi_drive_item_cloud_id is null", tripId));
        Analytics.getInstance(context).getSyncManager().getCurrentSession() // the upload ends, as MediaSyncUploader ends it
                .transactRead(new unnamed.MediaItemUploadCompleteTask(context, p5, p5File, 2, 0L)::execute);
        for (int i = 0; i < 10 && trip.pages.stream().mapToInt(page -> page.items.size()).sum() < 3; i++) settle();
        assertEquals(3, trip.pages.stream().mapToInt(page -> page.items.size()).sum());
        // The list's card counts the three without being opened again (the add asks the drives' list anew).
        for (int i = 0; i < 10 && count("select mi_drive_id from mi_drives where mi_drive_id=? and mi_drive_photo_count=3", tripId) == 0; i++) settle();
        assertEquals(1, count("select mi_drive_id from mi_drives where mi_drive_id=? and mi_drive_photo_count=3", tripId));

        // A comment on p1 (the viewer's comment box) gives p1's tile its comment button.
        MiDriveActions.postDriveComment(context, tripId, p1, "Red");
        settle();

        // Trip's screen: a photo put in Trip on the server meanwhile shows after the list's pull.
        home.sidebarFragment.navigateToRoute(com.brirotix.ui.sidebar.SectionRoutes.MiDriveRoutes.miDriveDefaultRoute(tripId)); // as Trip's card opens it
        com.brirotix.midrive.items.phone.DriveItemsPhoneFragment tripScreen = null;
        for (int i = 0; i < 10 && (tripScreen == null || tripScreen.getLoadedItemCount() < 3); i++) {
            settle();
            tripScreen = fragment(home.getSupportFragmentManager(), com.brirotix.midrive.items.phone.DriveItemsPhoneFragment.class);
        }
        cloudPhoto(server, ann.id, "p6.jpg", 1749427200000L);
        com.google.gson.JsonObject p6 = new com.google.gson.JsonObject();
        p6.addProperty("itemId", String.valueOf(server.state.nextId - 1));
        p6.addProperty("itemType", "mediaItem");
        server.state.newPage(trip, trip.pages.size(), null).items.add(p6);
        settle();
        assertEquals(3, tripScreen.getLoadedItemCount());
        tripScreen.triggerRefresh(); // as the list's pull calls it past its threshold
        for (int i = 0; i < 10 && tripScreen.getLoadedItemCount() < 4; i++) settle();
        assertEquals(4, tripScreen.getLoadedItemCount());

        // A held tile that was not dragged (DragSession's openItem) and a tap on another: both tiles are checked at once
        // and after a pull, the other two are not.
        java.util.List<com.brirotix.ui.mediaitem.MediaItemView> tiles = tiles(home, tripScreen);
        assertEquals(4, tiles.size());
        // p1's tile draws its comment button (CommentCountBadge: 42dp from the right, centred in 42dp from the bottom), the others don't.
        int comment = ((android.graphics.drawable.BitmapDrawable) androidx.appcompat.content.res.AppCompatResources
                .getDrawable(context, R.drawable.i_24_other_comment_white)).getBitmap().getPixel(12, 12);
        for (com.brirotix.ui.mediaitem.MediaItemView tile : tiles) {
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            tile.draw(new android.graphics.Canvas(drawn));
            float dp = tile.getResources().getDisplayMetrics().density;
            assertEquals(Long.valueOf(p1).equals(data(tile).getLocalId()), drawn.getPixel(tile.getWidth() - Math.round(54 * dp), tile.getHeight() - Math.round(21 * dp)) == comment);
        }
        unnamed.MediaItem2 first = data(tiles.get(0));
        tripScreen.openItem(first.getMediaId(), first, true);
        tripScreen.onItemClick(tiles.get(1), data(tiles.get(1)));
        java.util.Set<Long> selected = new java.util.HashSet<>(java.util.Arrays.asList(first.getMediaId(), data(tiles.get(1)).getMediaId()));
        for (com.brirotix.ui.mediaitem.MediaItemView tile : tiles(home, tripScreen)) {
            assertEquals(selected.contains(data(tile).getMediaId()), tile.isChecked());
        }
        // The first section's header (the two selected tiles) shows its check at once, not its menu, and checked.
        android.widget.ImageView check = tripScreen.getListView().findViewById(R.id.mi_drive_page_cover_check_mark_with_text);
        assertTrue(check.isShown());
        assertFalse(tripScreen.getListView().findViewById(R.id.mi_drive_page_with_text_menu_btn).isShown());
        assertTrue(check.isActivated());
        android.graphics.drawable.Drawable.ConstantState checkedMark = check.getDrawable().getCurrent().getConstantState();
        tripScreen.triggerRefresh();
        settle();
        for (com.brirotix.ui.mediaitem.MediaItemView tile : tiles(home, tripScreen)) {
            assertTrue(tile.isCheckable());
            assertEquals(selected.contains(data(tile).getMediaId()), tile.isChecked());
        }
        // A tap that unselects one of them unchecks the header at once, drawn unlike a checked one; its check selects both again.
        tripScreen.onItemClick(tiles.get(0), first);
        tiles(home, tripScreen);
        check = tripScreen.getListView().findViewById(R.id.mi_drive_page_cover_check_mark_with_text);
        assertFalse(check.isActivated());
        assertNotSame(checkedMark, check.getDrawable().getCurrent().getConstantState());
        check.performClick();
        for (com.brirotix.ui.mediaitem.MediaItemView tile : tiles(home, tripScreen)) {
            assertEquals(selected.contains(data(tile).getMediaId()), tile.isChecked());
        }
        assertTrue(tripScreen.getListView().<View>findViewById(R.id.mi_drive_page_cover_check_mark_with_text).isActivated());

        // Add section: the separator dragged below the first section's header highlights that section's tiles under it at once.
        tripScreen.setSelectionMode(false);
        tripScreen.setAddingSection(true);
        settle();
        shown(home, "");
        unnamed.DragSelectHandler separator = tripScreen.dragPresenter.selectionHelper;
        View header = tripScreen.getListView().findViewById(R.id.mi_drive_page_header_text);
        separator.onDragStart(0, 0);
        separator.onDrag(0, ((View) header.getParent()).getBottom() - separator.dragView.getTranslationY());
        assertFalse(separator.selectedIds.isEmpty());
        for (com.brirotix.ui.mediaitem.MediaItemView tile : tiles(home, tripScreen)) {
            assertEquals(separator.selectedIds.contains(data(tile).getMediaId()), tile.getViewState().hasFlag(1024));
        }
    }

    /** The drive screen's tiles as the display draws them (the list binds them as it draws). */
    private java.util.List<com.brirotix.ui.mediaitem.MediaItemView> tiles(android.app.Activity activity, com.brirotix.midrive.items.phone.DriveItemsPhoneFragment screen) {
        shown(activity, "");
        java.util.List<com.brirotix.ui.mediaitem.MediaItemView> tiles = new java.util.ArrayList<>();
        for (int i = 0; i < screen.getListView().getChildCount(); i++) {
            View child = screen.getListView().getChildAt(i);
            if (child instanceof com.brirotix.ui.mediaitem.MediaItemView && child.getVisibility() == View.VISIBLE) {
                tiles.add((com.brirotix.ui.mediaitem.MediaItemView) child);
            }
        }
        return tiles;
    }

    private static unnamed.MediaItem2 data(View tile) {
        return (unnamed.MediaItem2) ((unnamed.ListItemHolder) tile.getLayoutParams()).getData();
    }

    /** With no drive, MiDrive's list says what a drive is, and its button opens the new drive's dialog; its bar names MiDrive. */
    @Test
    public void emptyListOffersANewDrive() throws Exception {
        ShadowChoreographer.setPaused(true);
        phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        server = startServer();
        account(server, "ann@brirotix.test", "secret123");
        signIn("ann@brirotix.test", "secret123");
        Analytics.getInstance(context).getCloudAvailabilityChecker().checkAvailability(false).blockingGet(); // as home's
        com.brirotix.ui.sidebar.SidebarActivity home = Robolectric.buildActivity(com.brirotix.ui.sidebar.SidebarActivity.class).setup().get();
        home.toggleSidebar();
        settle();
        home.sidebarListView.computeScroll(); // the sidebar fills its rows as it draws, Home's highlighted
        home.onSidebarItemClick(unnamed.SidebarTab.miDrive);
        for (int i = 0; i < 10 && shown(home, "Create a MiDrive") == null; i++) settle();
        assertNotNull(shown(home, "Create a MiDrive to share photos and videos with others."));
        // The bar's title names MiDrive, and its tap opens the sidebar (to Photos and the other sections).
        android.widget.TextView title = home.findViewById(R.id.action_bar_sidebar_title);
        assertTrue(title.isShown());
        assertEquals("MiDrive", title.getText().toString());
        title.performClick();
        settle();
        assertTrue(home.isSidebarVisible());
        assertEquals(PixelFormat.OPAQUE, home.sidebarListView.getBackground().getOpacity()); // the drawer covers the dim behind its rows
        home.sidebarListView.computeScroll();
        assertTrue(home.findViewById(SidebarTab.miDrive.id).findViewById(R.id.sidebar_item_layout).isActivated()); // MiDrive's entry is the highlighted one
        tap(home.getWindow().getDecorView(), "Create a MiDrive");
        settle();
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.create_midrive_input));
        // Without photo access (getFlags' 2048) the page says so, not a blank text over a blank button.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_IMAGES");
        fragment(home.getSupportFragmentManager(), unnamed.MiDriveListFragment2.class).invalidate();
        settle();
        assertNotNull(shown(home, "The app can't show your photos and videos until you allow access to them."));
    }
}
