package com.brirotix.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.brirotix.addtomimedia.ExternalUploadActivity;
import com.brirotix.provider.ProviderContract;
import com.brirotix.uploads.UploadNotificationService;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import server.BriroTixServer;
import unnamed.UploadSelectionFragment;

/**
 * Sharing into the app: two photos shared with SEND_MULTIPLE open the upload grid, both selected; Done stores them
 * as local media items (with their sizes) that the sync uploads to the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppJobTest extends JobTestSupport {
    @Test
    public void sharedPhotosAreStoredAndUploaded() throws Exception {
        BriroTixServer server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        phone();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        signUp("Ann", "Lee", "ann@brirotix.test", "secret123");

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(picture("a.jpg", 40, 30));
        uris.add(picture("b.jpg", 64, 48));
        UploadSelectionFragment selection = share(uris.toArray(new Uri[0]));
        ExternalUploadActivity activity = (ExternalUploadActivity) selection.getActivity();
        assertEquals(uris, selection.getSelectedUris());
        activity.onDoneClick(null);

        await(() -> server.state.items.size() == 2);
        await(activity::isFinishing);
        try (Cursor rows = app.getContentResolver().query(ProviderContract.MediaItemsContract.CONTENT_URI,
                new String[] {"media_item_file_name", "media_item_width", "media_item_height"},
                "media_item_local_file_path LIKE ?", new String[] {"%/Pictures/%"}, "media_item_file_name")) {
            String[] seen = new String[rows.getCount()];
            for (int i = 0; rows.moveToNext(); i++) {
                seen[i] = rows.getString(0) + " " + rows.getInt(1) + "x" + rows.getInt(2);
            }
            assertArrayEquals(new String[] {"a.jpg 40x30", "b.jpg 64x48"}, seen);
        }
        for (server.ServerData.Item item : server.state.items.values()) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), item.name);
            assertEquals(file.length(), item.byteCount);
        }
    }

    /** Two photos wait to upload (nothing keeps them, no uploader has them yet): the upload notification counts them. */
    @Test
    public void uploadNotificationCountsTheQueue() throws Exception {
        startServer();
        phone();
        signUp("Ann", "Lee", "ann@brirotix.test", "secret123");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UploadNotificationService notifications = Robolectric.setupService(UploadNotificationService.class);
        insert(photoRow("a.jpg", 46, 1L));
        insert(photoRow("b.jpg", 46, 2L));
        await(() -> shadowOf(notifications).getLastForegroundNotification() != null);
        android.os.Bundle shown = shadowOf(notifications).getLastForegroundNotification().extras;
        assertEquals("Preparing to upload: 2 new photos", shown.getCharSequence("android.title") + ": " + shown.getCharSequence("android.text"));
    }

    /**
     * Uploads (brirotix://uploads) after the two shared photos are up: the bar reads Uploads, and each finished upload
     * reads "uploaded ... ago" in full view below it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void uploadsScreenShowsFinishedUploads() throws Exception {
        BriroTixServer server = startServer();
        File folder = java.nio.file.Files.createTempDirectory("share").toFile();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name));
        }
        runSteps(server, SIGN_UP + ";intent:android.intent.action.SEND_MULTIPLE,type=image/*,stream=" + folder + "/a.jpg|" + folder
                + "/b.jpg;wait;tap:Done;start:com.brirotix.sharing.BriroTixUriActivity,data=brirotix://uploads;wait;wait;wait");

        android.view.View screen = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).iterator().next().getWindow().getDecorView();
        assertEquals("Uploads", text(screen, "action_bar_sidebar_title"));
        android.view.ViewGroup list = (android.view.ViewGroup) view(screen, "list");
        java.util.List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (row.isShown() && row.findViewById(com.brirotix.orbic.R.id.recent_upload_name) != null) {
                rows.add(row.getTop() + " " + text(row, "recent_upload_name") + ": " + text(row, "recent_upload_status"));
            }
            org.junit.Assert.assertFalse("a queue row stays", row.isShown() && row.getId() == com.brirotix.orbic.R.id.upload_queue_item_swipe);
        }
        rows.sort(null);
        org.junit.Assert.assertTrue(rows.toString(), rows.size() == 2 && rows.get(0).startsWith("0 a.jpg: ")
                && rows.get(0).endsWith("uploaded just now") && rows.get(1).contains(" b.jpg: ") && rows.get(1).endsWith("uploaded just now"));
    }

    /** UploadSelectionFragment keeps only images and videos: the track is left out, and a track alone leaves Done disabled. */
    @Test
    public void onlyImagesAndVideosAreOffered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File track = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "c.mp3");
        track.getParentFile().mkdirs();
        java.nio.file.Files.write(track.toPath(), new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        Uri photo = picture("a.jpg", 40, 30);
        assertEquals(java.util.Collections.singletonList(photo), share(photo, Uri.fromFile(track)).getSelectedUris());

        ExternalUploadActivity activity = (ExternalUploadActivity) share(Uri.fromFile(track)).getActivity();
        assertEquals(java.util.Collections.emptyList(), ((UploadSelectionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ExternalUploadDataFragment")).getSelectedUris());
        org.junit.Assert.assertFalse(activity.getDoneButton().isEnabled());
    }

    /** On SDK 33+ the screen asks for what hasMediaReadPermission checks (READ_EXTERNAL_STORAGE is never granted there). */
    @Test
    public void asksForTheMediaPermissions() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
        ExternalUploadActivity activity = Robolectric.buildActivity(ExternalUploadActivity.class, share).setup().get();
        assertArrayEquals(new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** The share's done notification names ShareActionReceiver, which Android would not reach with an implicit broadcast. */
    @Test
    public void shareNotificationTapReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        unnamed.ShareServiceHelper.getInstance(app).showFailedNotification(new unnamed.ShareOperation("op1", new unnamed.ShareItem[0], null), false);
        android.app.Notification notification = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotification("op1", com.brirotix.orbic.R.id.notification_share);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(com.brirotix.models.share.ShareActionReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(tap, 0).size());
    }

    private static UploadSelectionFragment share(Uri... uris) {
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(java.util.Arrays.asList(uris)));
        share.setClipData(clip);
        ExternalUploadActivity activity = Robolectric.buildActivity(ExternalUploadActivity.class, share).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (UploadSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("ExternalUploadDataFragment");
    }

    private static Uri picture(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }
}
