package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.BriroTixServer;
import server.ServerData;

/**
 * The backup job: a photo lands on the device (its file and MediaStore row), MediaRefreshTask finds it, and the app's
 * sync (camera upload on) uploads it in segments to the server replacement, which then holds and lists it; the same
 * MediaStore row handed over again (the camera's NEW_PICTURE and the content job both do) is the same item.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoBackupSyncTest extends JobTestSupport {
    @Test
    public void devicePhotoIsBackedUpToTheServer() throws Exception {
        BriroTixServer server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        phone();
        // Sign up (as CloudUploadTask does), then camera upload on (as the upload settings save it).
        signUp("Ada", "Lovelace", "ada@brirotix.test", "abc123");
        cameraUploadOn();

        // A song and then a photo land; the photo in DCIM/Camera with its MediaStore row; the device tells the app.
        ContentValues song = new ContentValues();
        song.put("_data", new File(Environment.getExternalStorageDirectory(), "Music/song.mp3").getPath());
        song.put("mime_type", "audio/mpeg");
        app.getContentResolver().insert(Uri.parse("content://media/external/audio/media"), song);
        File photo = cameraFile("a.jpg");
        byte[] bytes = "the bytes of a photo on the device".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        Uri row = mediaStoreRow(photo);
        MediaRefreshTask.requestRefresh(app, row);

        await(() -> !server.state.items.isEmpty());
        ServerData.Item item = server.state.items.values().iterator().next();
        assertEquals("a.jpg", item.name);
        assertEquals(bytes.length, item.byteCount);

        // The content job (LocalContentJobService) hands the same row over again, with the next photo's: a.jpg stays
        // one item (the refresh finds it by its MediaStore id, a song's row having put those ahead of the app's ids).
        File next = cameraFile("b.jpg");
        Files.write(next.toPath(), "the bytes of another photo".getBytes("UTF-8"));
        MediaRefreshTask.requestRefresh(app, row);
        MediaRefreshTask.requestRefresh(app, mediaStoreRow(next));
        await(() -> server.state.items.size() == 2);
        assertEquals(2, DatabaseUtils.queryNumEntries(SyncManager.getInstance().getCurrentDatabase(), "media_items"));
    }

    /**
     * Signing in again on the phone where the backed-up photo stays (a log-out keeps the file): the server's copy and
     * the device's file are one item, and backup sends it no second time.
     */
    @Test
    public void signingInAgainKeepsTheBackedUpPhotoOnce() throws Exception {
        BriroTixServer server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        phone();
        ServerData.Account ada = account(server, "ada@brirotix.test", "abc123");
        File photo = cameraFile("kelp.jpg");
        Files.write(photo.toPath(), "kelp.jpg".getBytes("UTF-8"));
        serverPhoto(server, ada, "kelp.jpg", System.currentTimeMillis()); // its earlier backup: the same name and bytes
        signIn("ada@brirotix.test", "abc123");
        settle();
        cameraUploadOn();
        MediaRefreshTask.requestRefresh(app, mediaStoreRow(photo));
        for (int i = 0; i < 10; i++) settle();
        assertEquals(1, server.state.items.size());
        try (android.database.Cursor home = app.getContentResolver().query(MediaItemQueries.homeUri(), new String[] {"media_item_id"}, null, null, null)) {
            assertEquals(1, home.getCount());
        }
        assertEquals(1, DatabaseUtils.queryNumEntries(SyncManager.getInstance().getCurrentDatabase(), "media_items", "media_item_cloud_id is not null and media_item_local_item_id is not null and state & 15 = 15"));
    }
}
