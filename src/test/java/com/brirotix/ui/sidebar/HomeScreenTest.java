package com.brirotix.ui.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.brirotix.JobTestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AccountType;
import unnamed.AuthApiImpl;
import unnamed.LoginSession;
import unnamed.MediaItem2;
import unnamed.MediaRefreshTask;
import unnamed.Organization;
import unnamed.ServiceLocator;
import unnamed.PhotoStacksFragment;
import unnamed.SidebarFragment2;
import unnamed.SidebarTab;
import unnamed.TimelineFragment;

/**
 * The home screen job: a user who skipped the sign-in opens SidebarActivity. Home shows its timeline (the home
 * items' query), the title opens the sidebar's rows, and Photos opens the photos timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    private static TimelineFragment timeline(FragmentManager manager) {
        return fragment(manager, TimelineFragment.class);
    }

    private static List<String> names(SidebarActivity activity) {
        List<String> names = new ArrayList<>();
        for (MediaItem2 item : timeline(activity.getSupportFragmentManager()).getCurrentState().items) {
            names.add(item.getFileName());
        }
        return names;
    }

    /** The month headers that the timeline shows as it draws, each with its count ("July 1 photo"). */
    private static List<String> headers(TimelineFragment timeline) {
        timeline.getListView().computeScroll(); // the list lays its rows out as it draws
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < timeline.getListView().getChildCount(); i++) {
            android.view.View row = timeline.getListView().getChildAt(i);
            android.view.View month = row.findViewById(com.brirotix.orbic.R.id.timeline_photo_list_item_month);
            if (month != null && month.isShown()) {
                headers.add(((android.widget.TextView) month).getText() + " "
                        + ((android.widget.TextView) row.findViewById(com.brirotix.orbic.R.id.timeline_photo_list_item_total_count)).getText());
            }
        }
        return headers;
    }

    /** The photos whose tile, as the list shows them, draws the filled check of a selected item (CornerIconDecorator) at its top right. */
    private static java.util.Set<String> checked(TimelineFragment timeline) {
        timeline.getListView().computeScroll(); // the list binds its tiles as it draws
        int check = ((android.graphics.drawable.BitmapDrawable) androidx.appcompat.content.res.AppCompatResources
                .getDrawable(timeline.getContext(), com.brirotix.orbic.R.drawable.i_24_other_check_fill_border)).getBitmap().getPixel(12, 12);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < timeline.getListView().getChildCount(); i++) {
            if (timeline.getListView().getChildAt(i) instanceof com.brirotix.ui.mediaitem.MediaItemView tile && tile.getWidth() > 0) {
                android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                tile.draw(new android.graphics.Canvas(drawn));
                int inset = tile.getPaddingRight() + Math.round(17 * tile.getResources().getDisplayMetrics().density); // 5dp margin, half the 24dp icon
                if (drawn.getPixel(tile.getWidth() - inset, inset) == check) {
                    names.add(tile.getViewState().item.getFileName());
                }
            }
        }
        return names;
    }

    /** The tile that shows the photo of that name. */
    private static com.brirotix.ui.mediaitem.MediaItemView tile(TimelineFragment timeline, String name) {
        for (int i = 0; i < timeline.getListView().getChildCount(); i++) {
            if (timeline.getListView().getChildAt(i) instanceof com.brirotix.ui.mediaitem.MediaItemView tile
                    && tile.getViewState().item.getFileName().equals(name)) {
                return tile;
            }
        }
        throw new AssertionError("no tile shows " + name);
    }

    /** A finger drags the list up by dy pixels (down for a negative dy) and lifts, the list drawing each frame. */
    private static void drag(com.brirotix.ui.listview.ListView list, float dy) {
        long at = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(at, at + i * 16, action, list.getWidth() / 2f,
                    list.getHeight() / 2f - dy * Math.min(i, 9) / 9, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            list.computeScroll();
        }
    }

    /**
     * Ada's photo d (July 2024) is on the server and a (May 2023) on the device: once she signs in on a fresh app,
     * the sign-in's sync and the device's media refresh fill media_items, and home lists both, newest first. d, her
     * favourite there, is counted on Favorites and then on Photos.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a tile's check is seen as drawn
    public void signedInUserSeesTheServersAndTheDevicesPhotosNewestFirst() throws Exception {
        BriroTixServer server = startServer();
        phone();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        ada.confirmed = true;
        serverPhoto(server, ada, "d.jpg", 1720600000000L); // 2024-07-10
        server.state.items.get(server.state.nextId - 1).favorite = true; // favourited on the server before the sign-in
        File a = cameraFile("a.jpg");
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(a)) {
            red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        android.graphics.ImageDecoder.decodeBitmap(android.graphics.ImageDecoder.createSource(a)); // decoded here first: the native graphics set up on the main thread
        a.setLastModified(1684000000000L); // taken 2023-05-13
        MediaRefreshTask.requestRefresh(app, mediaStoreRow(a));

        Organization login = Organization.builder().setEmail("ada@brirotix.test").withPassword("abc123").build();
        ((AuthApiImpl) ServiceLocator.getAccountService()).login(AccountType.createBrirotix(), login, null, Long.MIN_VALUE);
        // The app knows from an earlier start that the cloud is available (the scheduler's syncs wait for it).
        unnamed.Analytics.getInstance(app).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SidebarActivity activity = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        assertEquals(List.of("d.jpg", "a.jpg"), names(activity));

        // The server gains e (August 2024); a pull on home brings it, first.
        serverPhoto(server, ada, "e.jpg", 1722500000000L);
        timeline(activity.getSupportFragmentManager()).triggerRefresh();
        settle();
        assertEquals(List.of("e.jpg", "d.jpg", "a.jpg"), names(activity));

        // A long press on a photo of home selects it: the bar counts it and the edit bar shows its actions.
        com.brirotix.ui.listview.ListView list = timeline(activity.getSupportFragmentManager()).getListView();
        list.computeScroll(); // the list fills its rows as it draws
        int photo = 0;
        while (!(list.getChildAt(photo) instanceof com.brirotix.ui.mediaitem.MediaItemView)) {
            assertTrue("home shows no photo", ++photo < list.getChildCount());
        }
        assertTrue("home draws its photos", list.getChildAt(photo).getHeight() > 0);
        assertTrue(list.getChildAt(photo).performLongClick());
        settle();
        assertEquals("1 of 3 selected", ((android.widget.TextView) activity.findViewById(com.brirotix.orbic.R.id.selection_count_text)).getText().toString());
        android.widget.TextView delete = activity.findViewById(com.brirotix.orbic.R.id.edit_action_delete);
        assertTrue(delete.isShown() && "Delete".contentEquals(delete.getText())); // the bar's buttons read their words
        activity.onBackPressed(); // back leaves the selection
        settle();
        assertTrue(!activity.isFinishing() && !activity.findViewById(com.brirotix.orbic.R.id.edit_action_delete).isShown());

        // Favorites lists d and counts it, in its month's header and the bar, after its refresh of the server's favourites.
        assertTrue(activity.toggleSidebar());
        activity.onSidebarItemClick(SidebarTab.favorites);
        settle();
        assertEquals(List.of("July 1 photo"), headers(timeline(activity.getSupportFragmentManager())));
        assertEquals("1 photo", text(activity.getWindow().getDecorView(), "timeline_date_count"));

        assertTrue(activity.toggleSidebar());
        activity.onSidebarItemClick(SidebarTab.photos);
        settle();
        assertEquals(SidebarTab.photos, activity.getCurrentSection());
        assertEquals(List.of("e.jpg", "d.jpg", "a.jpg"), names(activity));
        // The photos timeline lays out only loaded items: the device's a, and the server's e and d once their info loaded.
        for (MediaItem2 item : timeline(activity.getSupportFragmentManager()).getCurrentState().items) {
            assertTrue(item.getFileName(), item.isLoaded());
        }
        TimelineFragment photos = timeline(activity.getSupportFragmentManager());
        // a's tile draws its red, though its row (2, after d's) is not its MediaStore row's number (1).
        photos.getListView().computeScroll(); // the tiles load their images as the list draws
        settle();
        com.brirotix.ui.mediaitem.MediaItemView aTile = tile(photos, "a.jpg");
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(aTile.getWidth(), aTile.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        aTile.draw(new android.graphics.Canvas(drawn));
        int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), android.graphics.Color.red(middle) > 200 && android.graphics.Color.green(middle) < 60);
        // A long press on e and a tap on d select them: each of their tiles shows its check at once, the others none.
        assertEquals(java.util.Set.of(), checked(photos));
        assertTrue(tile(photos, "e.jpg").performLongClick());
        settle();
        assertEquals(java.util.Set.of("e.jpg"), checked(photos));
        assertTrue(tile(photos, "d.jpg").performClick());
        settle();
        assertEquals(java.util.Set.of("e.jpg", "d.jpg"), checked(photos));
        assertTrue("the selection's bar shows without Go to date", withText(activity.getWindow().getDecorView(), "Go to date") == null);
        // f (August 2024) comes: laid out again (as after a delete or a saved copy), Photos shows each month's header
        // once, as the list lets the views of the last layout's headers go; e and d keep their checks, f has none.
        photos.getListView().computeScroll(); // the list lays its rows out as it draws
        serverPhoto(server, ada, "f.jpg", 1722600000000L);
        photos.triggerRefresh();
        settle();
        List<String> months = headers(photos);
        assertEquals(new java.util.HashSet<>(months).size(), months.size());
        assertTrue(months.toString(), months.containsAll(List.of("August 2 photos", "July 1 photo"))); // May is further down, or shows under them
        assertEquals(java.util.Set.of("e.jpg", "d.jpg"), checked(photos));
        assertTrue(tile(photos, "f.jpg").getWidth() > 0);
        activity.onBackPressed(); // back leaves the selection
        settle();
        assertEquals(java.util.Set.of(), checked(photos));

        // With a photo of each month of 2022, Go to date opens the month bar over the list; 2022's March takes the
        // list there, and the user's drag closes the bar.
        for (int month = 1; month <= 12; month++) {
            serverPhoto(server, ada, "m" + month + ".jpg", java.time.LocalDate.of(2022, month, 15).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        photos.triggerRefresh();
        settle();
        photos.getListView().computeScroll();
        android.view.View root = activity.getWindow().getDecorView();
        tap(root, "Go to date");
        settle();
        android.view.View bar = view(root, "tap_tap_go");
        assertTrue(bar.isShown() && bar.getHeight() > 0 && bar.getTranslationY() == 0);
        tap(bar, "2022");
        tap(bar, "Mar");
        for (int frame = 0; frame < 20; frame++) { // the list scrolls there as it draws
            photos.getListView().computeScroll();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertTrue(photos.getListView().getScrollPosition() > 0);
        assertEquals("Mar 2022", text(root, "timeline_date_title"));
        drag(photos.getListView(), 100);
        settle();
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0f);

        // Videos: the video timeline, whose first slot is the Surprise Me header's; with no scrubber (20 videos or fewer) its list still shows.
        assertTrue(activity.toggleSidebar());
        activity.onSidebarItemClick(SidebarTab.videos);
        settle();
        unnamed.MediaListFragment videos = (unnamed.MediaListFragment) timeline(activity.getSupportFragmentManager());
        assertTrue(videos.getListView().isShown());
        videos.getListView().computeScroll(); // the list lays out its slots as it draws
        assertTrue(videos.getListView().getLayout().items.get(0).adapter == videos.getTimelineController());

        // Collections keeps its bar while the sidebar covers it, so the title closes the sidebar again.
        assertTrue(activity.toggleSidebar());
        activity.onSidebarItemClick(SidebarTab.collections);
        settle();
        assertTrue(activity.toggleSidebar());
        settle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(com.brirotix.orbic.R.id.action_bar).getVisibility());
    }

    @Test
    public void homeThenTheSidebarRowsThenPhotos() throws Exception {
        // The activity indicator animates while shown: frames come as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        LoginSession.getInstance(app).logOut();

        SidebarActivity activity = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        assertEquals(SidebarTab.h, activity.getCurrentSection());
        TimelineFragment home = timeline(activity.getSupportFragmentManager());
        assertTrue(home instanceof SidebarFragment2);
        assertEquals(0, home.getViewMode());
        assertNotNull(home.getCurrentState()); // the home items' query ran
        // A new user's flings on home: the second shows the ads' scroll event, before the plan is known.
        drag(home.getListView(), 200);
        drag(home.getListView(), 200);

        assertTrue(activity.toggleSidebar());
        assertTrue(activity.isSidebarVisible());
        // Home, Photos, Videos, a divider, Favorites, Collections, Discover, Uploads, a divider, Account.
        assertEquals(10, activity.sidebarItemCount);

        activity.onSidebarItemClick(SidebarTab.photos);
        settle();
        assertEquals(SidebarTab.photos, activity.getCurrentSection());
        TimelineFragment photos = timeline(activity.getSupportFragmentManager());
        assertTrue(photos instanceof PhotoStacksFragment);
        assertEquals(1, photos.getViewMode());
        assertNotNull(photos.getCurrentState());
        // Empty, Photos says so, with no loading indicator turning above the words.
        assertEquals("Nothing to show here", ((android.widget.TextView) photos.placeholderView.findViewById(com.brirotix.orbic.R.id.title)).getText().toString());
        assertTrue(!photos.placeholderView.findViewById(com.brirotix.orbic.R.id.activity_indicator).isShown());

        // With no folder choice stored, camera upload takes all folders (the settings show All folders checked).
        assertTrue(unnamed.UploadPreferences.DEFAULT.isUploadAllFolders());
    }
}
