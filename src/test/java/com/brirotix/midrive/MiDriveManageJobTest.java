package com.brirotix.midrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.brirotix.AppStart;
import com.brirotix.JobTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AddToMiDriveArgs;
import unnamed.Analytics;
import unnamed.AutoAddRuleParams;
import unnamed.BoundsRect;
import unnamed.EditTagsFragment;
import unnamed.ChangeMemberRoleRequest;
import unnamed.Keys;
import unnamed.MiDriveActions;
import unnamed.MiDriveAddHandler;
import unnamed.MiDriveBaseFragment;
import unnamed.MiDriveCoverArgs;
import unnamed.PagePositionUpdater;
import unnamed.MediaTagArgs;
import unnamed.PeriodRecord;
import unnamed.RemoveTagPlan;
import unnamed.RequestScheduler;
import unnamed.StyleBundleBuilder;
import unnamed.StyleEditLoader;

/**
 * Managing a drive: Ann's drive Trip holds p1 and p2; its settings load the drive (name, owner's
 * level, members); the settings' rename, the cover picker's choice, the style editor's styles and default, the auto-add tag that takes in a photo tagged later, a member's new role and
 * removal, and a removal from the drive's selection reach the server's Trip; Style, the cover picker and Delete MiDrive
 * return where they should.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class MiDriveManageJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The first column of the phone's row that the query finds for the id, or Long.MIN_VALUE (the drive tests share it). */
    static long local(String sql, long id) {
        try (Cursor row = Analytics.getInstance(RuntimeEnvironment.getApplication()).getSyncManager().getCurrentDatabase().rawQuery(sql, new String[]{String.valueOf(id)})) {
            return row.moveToFirst() ? row.getLong(0) : Long.MIN_VALUE;
        }
    }

    /** A tap, as the start command's tap:name, on the open dialog or the screen once it has drawn (a list binds its rows as it draws). */
    private static void tap(android.app.Activity activity, String name) throws Exception {
        drawn(activity);
        AppStart.tap(AppStart.find(activity, name));
        settle();
    }

    private static View drawn(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        return root;
    }

    /** The drive's text card among the shown items. */
    private static View shownCard(View view) {
        if (view instanceof com.brirotix.ui.mediaitem.MediaItemView item && item.isShown() && item.getMediaItemInfo() != null && item.getMediaItemInfo().isTextCard()) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup group && i < group.getChildCount(); i++) {
            View found = shownCard(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int items(ServerData.Drive drive) {
        return drive.pages.stream().mapToInt(page -> page.items.size()).sum();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a tile's handle is seen as drawn
    public void renameCoverAndRemoveReachTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        BriroTixServer server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        ann.confirmed = true;
        signIn("ann@brirotix.test", "secret123");
        Analytics.getInstance(context).getCloudAvailabilityChecker().checkAvailability(false).blockingGet();
        long p1 = cloudPhoto(server, ann.id, "p1.jpg", 1749081600000L);
        long p1File = server.state.nextId - 1;
        long p2 = cloudPhoto(server, ann.id, "p2.jpg", 1749168000000L);
        long p2File = server.state.nextId - 1;

        // Trip, made on Ann's other phone, reaches this one with the drives' list; p1 and p2 go into it.
        ServerData.Drive trip = server.state.drives.get(server.state.createDrive(ann.id, "Trip"));
        RequestScheduler.getInstance().enqueueType1(this);
        String tripRow = "select mi_drive_id from mi_drives where mi_drive_cloud_id=?";
        for (int i = 0; i < 10 && local(tripRow, trip.id) == Long.MIN_VALUE; i++) settle();
        long tripId = local(tripRow, trip.id);
        Analytics.getInstance(context).getSyncManager().submitAsync(new MiDriveAddHandler(
                new AddToMiDriveArgs().setMediaItemIds(p1, p2).setMiDriveIds(tripId).setSkipNotification(true)));
        for (int i = 0; i < 20 && items(trip) < 2; i++) settle();
        assertEquals(2, items(trip));

        // The settings screen's drive: its name, the owner's level and its member.
        PeriodRecord settings = new MiDriveBaseFragment.StateLoader(context, tripId).loadInBackground(null, 0);
        assertEquals("Trip", settings.account.getTitle());
        assertEquals(0, settings.level);
        assertEquals(1, settings.attachments.size());
        assertEquals(null, settings.account.getContextMedia()); // no cover chosen yet: the settings show the placeholder

        // Rename (the name field's focus loss), then the cover picker's choice: p2 and its crop.
        MiDriveActions.renameDrive(context, tripId, "Holiday");
        new MiDriveCoverArgs().setMiDriveId(tripId).setCoverItemId(p2)
                .setCoverPosition(BoundsRect.serialize(new BoundsRect(0, 0, 60, 40))).startAddCover(context);
        for (int i = 0; i < 20 && (!trip.name.equals("Holiday") || trip.coverItemId == null); i++) settle();
        assertEquals("Holiday", trip.name);
        assertEquals(Long.valueOf(p2File), trip.coverItemId);
        assertEquals(60, trip.coverLowerRight.getAsJsonArray().get(0).getAsInt());

        // The style editor lists the server's styles (the drives' sync fetched them); its apply-all sets Trip's defaults.
        assertEquals("Roboto Condensed Regular", StyleEditLoader.createLoadResult(context, 3, tripId, null, null, Long.MIN_VALUE).items.findById(4L).getTitle());
        new StyleBundleBuilder().setMiDriveId(tripId).setDefaultStyleId(4L).setDefaultTextCardStyleId(4L).setDefaultPageStyleId(4L).sendUpdateStyle(context);
        for (int i = 0; i < 10 && trip.defaultStyleId == null; i++) settle();
        assertEquals(Long.valueOf(4), trip.defaultPageStyleId);

        // The settings' Manage tags: the picker hands back Beach, which the settings' loaded tags show (flushTags sends them).
        EditTagsFragment picker = new EditTagsFragment();
        picker.onTagSubmitted("Beach");
        Bundle picked = new Bundle();
        picker.putStateInto(picked);
        MiDriveBaseFragment.StateLoader loader = new MiDriveBaseFragment.StateLoader(context, tripId);
        loader.tagsState = () -> picked;
        assertEquals("Beach", loader.loadInBackground(null, 0).entries.get(0).getName());
        // The settings' auto-add tag Beach (POST .../filter/tags): p3, taken later and tagged Beach here, joins Trip.
        new AutoAddRuleParams().setMiDriveId(tripId).setTagNames("Beach").sendUpdateAutoAddRules(context);
        for (int i = 0; i < 10 && trip.filterTags.isEmpty(); i++) settle();
        long p3 = cloudPhoto(server, ann.id, "p3.jpg", 1749254400000L);
        new MediaTagArgs().setMediaItemIds(p3).addTags("Beach").dispatch(context);
        for (int i = 0; i < 20 && items(trip) < 3; i++) settle();
        assertEquals(3, items(trip));

        // Rearrange sections' sort Date taken (4) after its Discard: POST .../sort/encodedOnDesc.
        MiDriveActions.changeDriveSorting(context, "sort", tripId, 4);
        for (int i = 0; i < 10 && trip.sortType == null; i++) settle();
        assertEquals("encodedOnDesc", trip.sortType);

        // Rearrange sections' drag and Done (saveAndClose): custom sort and the sections reversed; the server's pages follow.
        List<String> reversed = trip.pages.stream().map(page -> page.id).collect(Collectors.toList());
        Collections.reverse(reversed);
        assertTrue(reversed.size() > 1);
        Map<Long, Integer> order = new HashMap<>();
        for (String pageId : reversed) {
            try (Cursor row = Analytics.getInstance(context).getSyncManager().getCurrentDatabase().rawQuery(
                    "select mi_drive_page_id from mi_drive_pages where mi_drive_page_cloud_id=?", new String[]{pageId})) {
                assertTrue(row.moveToFirst());
                order.put(row.getLong(0), order.size());
            }
        }
        MiDriveActions.changeDriveSorting(context, "custom", tripId, 0);
        Analytics.getInstance(context).getSyncManager().submitAsync(new PagePositionUpdater(tripId, order));
        for (int i = 0; i < 20 && !trip.pages.get(0).id.equals(reversed.get(0)); i++) settle();
        for (int i = 0; i < 5; i++) settle();
        assertEquals(reversed, trip.pages.stream().map(page -> page.id).collect(Collectors.toList()));

        // Bea, who joined Trip on her phone: Change role makes her a co-owner, Remove takes her out.
        ServerData.Member bea = new ServerData.Member();
        bea.accountId = account(server, "b@example.com", "secret123").id;
        bea.contributorId = server.state.nextId++;
        bea.role = "contributor";
        bea.acceptedOn = System.currentTimeMillis();
        trip.members.add(bea);
        RequestScheduler.getInstance().enqueueType1(this);
        RequestScheduler.getInstance().retryType1(false);
        String beaRow = "select mi_drive_member_id from mi_drive_members where mi_drive_member_cloud_id=?";
        for (int i = 0; i < 10 && local(beaRow, bea.contributorId) == Long.MIN_VALUE; i++) settle();
        long beaId = local(beaRow, bea.contributorId);
        new ChangeMemberRoleRequest().setOperationId(beaId).setMiDriveId(1).sendChangeMemberRole(context); // MemberRoleDialog's save
        for (int i = 0; i < 10 && !bea.role.equals("coowner"); i++) settle();
        assertEquals("coowner", bea.role);
        // A Remove that the server refuses (403: it holds Bea as an owner) ends and is not sent again; Bea stays.
        bea.role = "owner";
        MiDriveActions.deleteDriveMember(context, beaId);
        for (int i = 0; i < 3; i++) settle();
        bea.role = "coowner";
        for (int i = 0; i < 3; i++) settle();
        assertTrue(trip.members.contains(bea));
        MiDriveActions.deleteDriveMember(context, beaId); // RemoveMemberDialog's Remove
        for (int i = 0; i < 10 && trip.members.contains(bea); i++) settle();
        assertEquals(1, trip.members.size());

        // Remove from MiDrive on p1's drive item: the server's drive keeps p2 and p3.
        long p1Item = local("select mi_drive_item_id from mi_drive_items where mi_drive_item_cloud_id=?", p1File);
        assertTrue(p1Item != Long.MIN_VALUE);
        new RemoveTagPlan().setMediaItemIds(p1Item).setFromScreen(Keys.getDefault()).execute(context);
        for (int i = 0; i < 20 && items(trip) > 2; i++) settle();
        assertEquals(2, items(trip));
        // It went in the drive's bulk removal, which also dropped its row; the notice names the drive.
        for (int i = 0; i < 10 && local("select mi_drive_item_id from mi_drive_items where mi_drive_item_id=?", p1Item) != Long.MIN_VALUE; i++) settle();
        assertEquals(Long.MIN_VALUE, local("select mi_drive_item_id from mi_drive_items where mi_drive_item_id=?", p1Item));
        assertTrue(Analytics.getInstance(context).notificationManager().pending.stream().anyMatch(notice -> notice.notification.getEndSpan() != null
                && notice.notification.getEndSpan().toText(context).toString().equals("1 item removed from \"Holiday\"")));

        // The returns, as the user taps them: in the open drive, a text card's Style (the card written on Ann's other
        // phone) and the editor's Done go back to the drive; in its settings (More, Settings), Change cover and the
        // picker's Done go back to the settings; Delete MiDrive closes them on MiDrive's list, and the server's drive goes.
        JsonObject card = new JsonObject();
        card.addProperty("itemId", "t" + server.state.nextId++);
        card.addProperty("itemType", "textCard");
        card.addProperty("title", "Day one");
        card.addProperty("column", 0);
        card.addProperty("position", trip.pages.get(0).items.size());
        trip.pages.get(0).items.add(card);
        trip.pages.get(0).version++;
        com.brirotix.ui.sidebar.SidebarActivity home = org.robolectric.Robolectric.buildActivity(com.brirotix.ui.sidebar.SidebarActivity.class).setup().get();
        com.brirotix.app.App.navigateWithMessages(home, com.brirotix.ui.sidebar.SectionRoutes.MiDriveRoutes.miDriveDefaultRoute(tripId), com.brirotix.ui.sidebar.SidebarActivity.class);
        settle();
        androidx.fragment.app.FragmentManager screens = home.getSupportFragmentManager();
        Class<com.brirotix.midrive.items.phone.DriveItemsPhoneFragment> drive = com.brirotix.midrive.items.phone.DriveItemsPhoneFragment.class;
        View cardView = null;
        for (int i = 0; i < 20 && (cardView = shownCard(drawn(home))) == null; i++) settle();
        AppStart.longTap(cardView);
        settle();
        // Selection mode: the owner's tiles draw their resize handles (CornerIconDecor), the card's at its bottom right.
        cardView = shownCard(drawn(home)); // the list binds its tiles as it draws
        android.graphics.Bitmap tile = android.graphics.Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        cardView.draw(new android.graphics.Canvas(tile));
        android.graphics.Rect inside = ((com.brirotix.ui.mediaitem.MediaItemView) cardView).getViewState().bounds;
        int inset = Math.round(7 * context.getResources().getDisplayMetrics().density); // 5dp margin, 2dp into the 16dp handle
        assertEquals(((android.graphics.drawable.BitmapDrawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(home, com.brirotix.orbic.R.drawable.i_16_corner_rb)).getBitmap().getPixel(8, 8),
                tile.getPixel(inside.right - inset, inside.bottom - inset));
        assertTrue(AppStart.find(home, "More") instanceof android.widget.TextView); // the selection's More shows its word
        tap(home, "More");
        tap(home, "Style");
        tap(home, "edit_style_done");
        assertTrue(fragment(screens, unnamed.BundleFragment.class) == null && fragment(screens, drive) != null);
        tap(home, "More"); // the drive's More
        tap(home, "Settings");
        assertEquals("MiDrive settings", ((android.widget.TextView) AppStart.find(home, "action_bar_title")).getText().toString());
        AppStart.find(home, "Start date"); // the date buttons' labels
        AppStart.find(home, "End date");
        tap(home, "mi_drive_cover_button");
        tap(home, "add_cover_next_btn");
        unnamed.MiDriveSettingsFragment shown = fragment(screens, unnamed.MiDriveSettingsFragment.class);
        assertTrue(shown != null && fragment(screens, unnamed.AddCoverFragment.class) == null);
        tap(home, "mi_drive_delete_button");
        tap(home, "button1"); // DeleteMiDriveDialog's Delete
        assertTrue(fragment(screens, unnamed.MiDriveSettingsFragment.class) == null && fragment(screens, unnamed.MiDriveListFragment2.class) != null);
        for (int i = 0; i < 10 && server.state.drives.containsKey(trip.id); i++) settle();
        assertTrue(!server.state.drives.containsKey(trip.id));
    }
}
