package com.brirotix.midrive;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AddToMiDriveArgs;
import unnamed.Analytics;
import unnamed.MiDriveAddHandler;
import unnamed.RequestScheduler;

/** A drive's cover picker, in a JVM of its own: after MiDriveManageJobTest's job in one process its drive sync lags. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class MiDriveCoverJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Change cover: the picker's grid holds the drive's items (drive item ids) and the cover is a media item, so a
     * tapped tile's photo, not the media row that bears its drive item's id, becomes Trip's cover on the server.
     */
    @Test
    public void theCoverPickerSendsTheTappedPhoto() throws Exception {
        ShadowChoreographer.setPaused(true);
        phone();
        BriroTixServer server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        signIn("ann@brirotix.test", "secret123");
        Analytics.getInstance(context).getCloudAvailabilityChecker().checkAvailability(false).blockingGet();
        cloudPhoto(server, ann.id, "marsh.jpg", 1749000000000L); // not in Trip: media ids run ahead of Trip's item ids
        long heron1 = cloudPhoto(server, ann.id, "heron1.jpg", 1749081600000L);
        long heron2 = cloudPhoto(server, ann.id, "heron2.jpg", 1749168000000L);
        Analytics.getInstance(context).getSyncManager().getCurrentDatabase().execSQL("update media_items set media_item_width=40, media_item_height=30");
        ServerData.Drive trip = server.state.drives.get(server.state.createDrive(ann.id, "Trip"));
        RequestScheduler.getInstance().enqueueType1(this);
        String tripRow = "select mi_drive_id from mi_drives where mi_drive_cloud_id=?";
        for (int i = 0; i < 10 && MiDriveManageJobTest.local(tripRow, trip.id) == Long.MIN_VALUE; i++) settle();
        long tripId = MiDriveManageJobTest.local(tripRow, trip.id);
        Analytics.getInstance(context).getSyncManager().submitAsync(new MiDriveAddHandler(
                new AddToMiDriveArgs().setMediaItemIds(heron1, heron2).setMiDriveIds(tripId).setSkipNotification(true)));
        for (int i = 0; i < 20 && MiDriveManageJobTest.items(trip) < 2; i++) settle();

        com.brirotix.ui.sidebar.SidebarActivity home = org.robolectric.Robolectric.buildActivity(com.brirotix.ui.sidebar.SidebarActivity.class).setup().get();
        com.brirotix.app.App.navigateWithMessages(home, com.brirotix.ui.sidebar.SectionRoutes.MiDriveRoutes.miDriveDefaultRoute(tripId), com.brirotix.ui.sidebar.SidebarActivity.class);
        settle();
        androidx.fragment.app.FragmentManager screens = home.getSupportFragmentManager();
        new unnamed.ItemActionsFragment(fragment(screens, com.brirotix.midrive.items.phone.DriveItemsPhoneFragment.class)).openSettings();
        settle();
        fragment(screens, unnamed.MiDriveSettingsFragment.class).launchCoverPicker();
        settle();
        android.view.View picker = fragment(screens, unnamed.AddCoverFragment.class).getView();
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(com.brirotix.orbic.R.id.add_cover_recycler_view);
        grid.getChildAt(1).performClick();
        settle();
        unnamed.MediaItem2 tapped = ((unnamed.CoverImageAdapter) grid.getAdapter()).cover.request.get(1);
        picker.findViewById(com.brirotix.orbic.R.id.add_cover_next_btn).performClick();
        for (int i = 0; i < 20 && trip.coverItemId == null; i++) settle();
        assertEquals(tapped.getFileName(), server.state.items.get(trip.coverItemId).name);
        assertEquals(tapped.getCloudId(), trip.coverItemId);
    }

    /** The cover's preview, panned to the photo's right edge, is drawn clamped to a wider layout, with no gap at its right. */
    @Test
    public void theCoverPreviewIsDrawnWithinTheViewAfterALayoutChange() {
        com.brirotix.midrive.items.cover.AddPageCoverView cover = new com.brirotix.midrive.items.cover.AddPageCoverView(context);
        com.brirotix.ui.mediaitem.MediaItemView photo = cover.mediaItemView;
        photo.getViewState().thumbnail = new unnamed.RefCountedBitmap(0, android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888));
        photo.layout(0, 0, 100, 100);
        cover.cropGesture.gestureCallback.moveTo(-50, 0);
        photo.layout(0, 0, 200, 100);
        cover.cropGesture.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)), photo.getViewState());
        android.graphics.RectF shown = new android.graphics.RectF(0, 0, 200, 100);
        cover.cropGesture.drawMatrix.mapRect(shown);
        assertEquals(0f, shown.left, 0.5f);
        assertEquals(200f, shown.right, 0.5f);
    }
}
