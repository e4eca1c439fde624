package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.Set;

import server.BriroTixServer;
import unnamed.DeviceFoldersLoader;
import unnamed.MediaItemQueries;
import unnamed.SyncManager;

/**
 * Manage folders: a folder's screen (Media folders, its cover) and its More menu. Start uploading sends the folder's
 * items and a new photo in it; Stop uploading (keep in cloud) sends no later photo; Hide from timeline takes its photos
 * out of Photos and hides its collection on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DeviceFoldersJobTest extends DeviceMediaTestSupport {
    @Test
    public void folderUploadsStopsAndHides() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, media() + ";" + SIGN_UP + ";wait;" + TRIPS + ";tap:More;tap:Start uploading;wait;tap:Start uploading;wait;wait;"
                + "media:Pictures/Trips/" + photo("new.jpg") + ";wait;wait;wait;tap:More;tap:Stop uploading;wait;tap:Stop, keep in cloud;wait;"
                + "media:Pictures/Trips/" + photo("c.jpg") + ";wait;wait;tap:More;tap:Hide from timeline;wait;wait");

        await(() -> server.state.collections.values().stream().anyMatch(c -> "/Pictures/Trips".equals(c.localPath) && c.hidden));
        assertEquals(Set.of("b.jpg", "clip.mp4", "new.jpg"), serverFiles(server).keySet());
        assertEquals(List.of("a.jpg"), listed(MediaItemQueries.photosUri()));
    }

    /** Manage folders' header counts a.jpg and b.jpg, two photos of one size, as two. */
    @Test
    public void headerCountsPhotosOfOneSize() throws Exception {
        runSteps(startServer(), media() + ";" + SIGN_UP + ";wait");

        assertEquals(2, new DeviceFoldersLoader(RuntimeEnvironment.getApplication()).buildMediaStorage().photosCount);
    }

    /** A folder's item is added on its file's time (the MediaStore's date_modified, whole seconds), not its size. */
    @Test
    public void folderItemIsAddedOnItsFileTime() throws Exception {
        runSteps(startServer(), media() + ";" + SIGN_UP + ";wait");

        File b = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips/b.jpg");
        assertEquals(b.lastModified() / 1000 * 1000, DatabaseUtils.longForQuery(SyncManager.getInstance().getCurrentDatabase(), "select device_folder_item_added_on from device_folder_items"
                + " join media_items on media_item_id = device_folder_item_media_item_id where media_item_file_name = 'b.jpg'", null));
    }
}
