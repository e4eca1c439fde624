package com.brirotix.mediaviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.JobTestSupport;
import com.brirotix.downloads.DownloadNotificationService;
import com.brirotix.provider.ProviderContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.BriroTixServer;
import server.ServerData;
import unnamed.DriveItemActions;
import unnamed.MediaItemQueries;
import unnamed.MediaRefreshTask;

/**
 * Save files: a photo that only the cloud holds, saved from the selection's "Save files" (the save dialog), is
 * downloaded (GET mediaitems/download/{id}) into the phone's public Pictures folder and MediaStore, and the download
 * notification shows while it waits, then goes. The phone's scan of the new MediaStore row then finds the same item, now
 * also on the device: no second item for the file.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFilesJobTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean downloading() {
        for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ("Downloading".contentEquals(posted.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedPhotoLandsInPicturesAndMediaStore() throws Exception {
        BriroTixServer server = startServer();
        phone();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        signIn(ann.email, "secret123");
        cloudPhoto(server, ann.id, "b.jpg", System.currentTimeMillis()); // its row first, so a's row id is not the saved MediaStore id
        long photo = cloudPhoto(server, ann.id, "a.jpg", System.currentTimeMillis());
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        synchronized (server.state) { // the server answers the download only once the notification showed
            DriveItemActions.launchDriveDialogIds(screen.getSupportFragmentManager(), photo);
            await(() -> shadowOf(app).peekNextStartedService() != null);
            assertEquals(DownloadNotificationService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
            Robolectric.buildService(DownloadNotificationService.class, shadowOf(app).getNextStartedService()).create();
            await(this::downloading);
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/a.jpg");
        await(() -> saved.exists() && !downloading());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
        long mediaStoreId;
        try (Cursor row = app.getContentResolver().query(Uri.parse("content://media/external/images/media"),
                new String[] {"_data", "_id"}, "_display_name = ?", new String[] {"a.jpg"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(saved.getPath(), row.getString(0));
            mediaStoreId = row.getLong(1);
        }

        // MediaStore's change reaches the app's content job, which scans that row (LocalContentJobService).
        MediaRefreshTask.requestRefresh(app, Uri.parse("content://media/external/images/media/" + mediaStoreId));
        String[] columns = {"media_item_id", "media_item_local_item_id", "state"};
        await(() -> count(ProviderContract.DeviceFoldersContract.CONTENT_URI, new String[] {"device_folder_id"}) > 0); // the scan's Pictures
        assertEquals("one item a photo", 2, count(MediaItemQueries.mediaItemsUri(), columns));
        try (Cursor row = app.getContentResolver().query(MediaItemQueries.mediaItemsUri(), columns, "media_item_file_name = ?",
                new String[] {"a.jpg"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(photo, row.getLong(0));
            assertEquals("the device copy's MediaStore id", mediaStoreId, row.getLong(1));
            assertEquals("in the cloud and on the device", 5, row.getInt(2) & 5);
        }
    }

    private int count(Uri uri, String[] columns) {
        try (Cursor rows = app.getContentResolver().query(uri, columns, null, null, null)) {
            return rows.getCount();
        }
    }
}
