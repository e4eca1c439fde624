package com.brirotix.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brirotix.JobTestSupport;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import server.BriroTixServer;
import server.ServerData;
import unnamed.Analytics;
import unnamed.CollectionFragment;
import unnamed.MediaItemsArgs;
import unnamed.MiCollectionActionBuilder;
import unnamed.MiCollectionUri;
import unnamed.MiDriveActions;
import unnamed.ShareData;
import unnamed.ShareTargetsLoader;
import unnamed.SidebarTab;

/**
 * Managing a collection from its screens: Ann's "Beach" holds three of her photos; its menu renames it (PUT
 * collections/{id}), the viewer's "Remove from album" and its selection each take a photo out (DELETE collections/{id}/bulk/{ids}), the add menu's "Upload from
 * device" puts a device photo in (the picker overlay: upload, then POST items/bulk), its share sheet offers the whole
 * collection, and the menu deletes it (DELETE collections/{id}); a new, empty collection shows its placeholder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CollectionManageJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private BriroTixServer server;
    private ServerData.Account ann;

    private ServerData.Collection beach() {
        return server.state.collections.values().stream().filter(c -> c.accountId == ann.id).findFirst().orElse(null);
    }

    /** The device's row of the collection with that cloud id, -1 while there is none. */
    private long local(long cloudId) {
        try (Cursor row = context.getContentResolver().query(MiCollectionUri.CONTENT_URI, new String[] {"_id"}, "cloud_id = ?",
                new String[] {String.valueOf(cloudId)}, null)) {
            return row.moveToFirst() ? row.getLong(0) : -1;
        }
    }

    /** Ann signed in, with her three photos in "Beach" here and on the server; the sidebar's Collections shown. */
    private SidebarActivity collections() throws Exception {
        server = startServer();
        phone();
        ann = account(server, "ann@brirotix.test", "secret123");
        ann.confirmed = true;
        signIn(ann.email, "secret123");
        long p1 = cloudPhoto(server, ann.id, "p1.jpg", System.currentTimeMillis());
        long p2 = cloudPhoto(server, ann.id, "p2.jpg", System.currentTimeMillis());
        long p3 = cloudPhoto(server, ann.id, "p3.jpg", System.currentTimeMillis());
        MiDriveActions.createCollection(context, "create-beach", "Beach");
        await(() -> beach() != null && local(beach().id) != -1);
        ((MiCollectionActionBuilder) new MiCollectionActionBuilder().setMediaItemId(p1, p2, p3).setCollectionId(local(beach().id))).addToMiCollection(context);
        await(() -> beach().items.size() == 3);
        Analytics.getInstance(context).getCloudAvailabilityChecker().checkAvailability(true).blockingGet();
        File photo = cameraFile("c.jpg"); // a photo that only this phone holds
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mediaStoreRow(photo);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION");
        SidebarActivity home = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        home.toggleSidebar();
        home.onSidebarItemClick(SidebarTab.collections);
        settle();
        return home;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** What a drawn frame does first: each view computes its scroll (the app's lists lay their rows out there). */
    private static void drawn(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            drawn(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void renameRemoveUploadShareAndDelete() throws Exception {
        SidebarActivity home = collections();
        View root = home.getWindow().getDecorView();
        view(root, "mi_collection_list_item_menu_button").performClick();
        settle();
        assertTrue("the menu shows at its row", withText(dialog(), "Rename").getGlobalVisibleRect(new Rect()));
        tap(dialog(), "Rename");
        settle();

        // Rename: an empty name is refused (the dialog stays, nothing is sent); "Holiday" renames it here and there.
        EditText name = (EditText) view(dialog(), "rename_collection_input");
        name.setText(" ");
        view(dialog(), "rename_collection_button").performClick();
        settle();
        assertEquals("Beach", beach().name);
        name.setText("Holiday");
        view(dialog(), "rename_collection_button").performClick();
        await(() -> "Holiday".equals(beach().name));
        settle();

        // Remove: the cover opens the collection, a long press selects, the edit bar's remove asks, then takes the
        // photo out of the collection only.
        view(root, "collection_cover").performClick();
        settle();
        assertEquals("3 items", text(root, "collection_counter"));
        CollectionFragment collection = fragment(home.getSupportFragmentManager(), CollectionFragment.class);

        // The viewer: a tap on a photo opens it; its menu's "Remove from album" takes it out of the collection only.
        collection.onItemClicked(collection.result.trackArray[0]); // the grid's tap
        ActivityController<MediaViewerActivity> viewer = Robolectric.buildActivity(MediaViewerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        settle();
        View shown = viewer.get().getWindow().getDecorView();
        assertEquals(3, viewer.get().mediaData.entries.size());
        view(shown, "action_more").performClick();
        settle();
        tap(dialog(), "Remove from album");
        settle();
        tap(dialog(), "Remove");
        await(() -> beach().items.size() == 2 && collection.result.trackById.size() == 2);
        viewer.pause().stop().destroy();
        settle();
        collection.onItemOffsetChanged(collection.result.trackArray[0], 0, 0); // the grid's long press
        settle();
        assertEquals("1 of 2 selected", text(root, "selection_count_text")); // the bar counts the selection
        view(root, "edit_action_remove_from_collection").performClick();
        settle();
        tap(dialog(), "Remove");
        await(() -> beach().items.size() == 1 && collection.result.trackById.size() == 1);
        assertEquals(3, server.state.items.size());
        collection.isChildBusy(); // back, as SidebarActivity hands it on: the selection ends
        settle();

        // Upload from device: the picker shows over the collection; Camera, Select all, Done upload the photo into it.
        ((ViewGroup) view(root, "action_bar_menu")).getChildAt(0).performClick(); // the bar's add button
        settle();
        tap(dialog(), "Upload from device");
        settle();
        drawn(root);
        tap(root, "Camera");
        await(() -> { // the folder's photos load, then Select all takes them
            drawn(root);
            if (withText(root, "Select all") != null) {
                tap(root, "Select all");
            }
            return "1 photo selected".equals(text(root, "file_picker_total"));
        });
        tap(root, "Done");
        await(() -> beach().items.size() == 2 && serverFiles(server).containsKey("c.jpg") && collection.result.trackById.size() == 2);
        assertEquals(View.GONE, view(root, "file_picker_overlay").getVisibility());
        settle(); // the picker slides out

        // Share: the sheet offers the whole collection (its items, as a link).
        ShareData sheet = new ShareTargetsLoader(context, new MediaItemsArgs().setCollectionId(local(beach().id)).getBundle()).loadInBackground();
        assertEquals(2, sheet.page.ids.size());
        assertEquals("Create link", sheet.targets.get(0).title);

        // Delete from the list's menu: asked, then gone here and there.
        home.onBackPressed();
        settle();
        view(root, "mi_collection_list_item_menu_button").performClick();
        settle();
        tap(dialog(), "Delete");
        settle();
        tap(dialog(), "Delete"); // "Delete album?"
        await(() -> beach() == null);
        settle();
        assertNull(withText(root, "Holiday"));

        // A new, empty collection opens on its placeholder, with no loading indicator turning.
        MiDriveActions.createCollection(context, "create-empty", "Empty");
        await(() -> beach() != null && local(beach().id) != -1);
        settle();
        view(root, "collection_cover").performClick();
        settle();
        assertEquals("0 items", text(root, "collection_counter"));
        assertNotNull(withText(root, "This collection is empty"));
        assertFalse(view(root, "pull_to_refresh_indicator").isShown());
    }
}
