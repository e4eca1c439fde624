package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
 * sync (camera upload on) uploads it in segments to the server replacement, which then holds and lists it.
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

        // A photo lands in DCIM/Camera with its MediaStore row; the device tells the app.
        File photo = cameraFile("a.jpg");
        byte[] bytes = "the bytes of a photo on the device".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        MediaRefreshTask.requestRefresh(app, mediaStoreRow(photo));

        await(() -> !server.state.items.isEmpty());
        ServerData.Item item = server.state.items.values().iterator().next();
        assertEquals("a.jpg", item.name);
        assertEquals(bytes.length, item.byteCount);
    }
}
