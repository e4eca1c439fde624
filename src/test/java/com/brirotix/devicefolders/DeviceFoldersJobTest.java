package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.Set;

import server.BriroTixServer;
import server.ServerData;
import unnamed.MediaItemQueries;

/**
 * Manage folders: a folder's screen (Media folders, its cover) and its More menu. Start uploading sends the folder's
 * items and a new photo in it; Stop uploading (keep in cloud) sends no later photo; Hide from timeline takes its photos
 * out of Photos and hides its collection on the server. Remove from device deletes its files and keeps the cloud's
 * copies; Delete folder deletes the camera folder's only photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DeviceFoldersJobTest extends DeviceMediaTestSupport {
    @Test
    public void folderUploadsStopsAndHides() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, media() + ";" + SIGN_UP + ";wait;" + TRIPS + ";tap:More;tap:Start uploading;tap:Start uploading;wait;wait;"
                + "media:Pictures/Trips/" + photo("new.jpg") + ";wait;wait;wait;tap:More;tap:Stop uploading;tap:Stop, keep in cloud;wait;"
                + "media:Pictures/Trips/" + photo("c.jpg") + ";wait;wait;tap:More;tap:Hide from timeline;wait;wait");

        assertEquals(Set.of("b.jpg", "clip.mp4", "new.jpg"), serverFiles(server).keySet());
        ServerData.Collection trips = server.state.collections.values().stream().filter(c -> "/Pictures/Trips".equals(c.localPath)).findFirst().get();
        assertTrue(trips.hidden);
        assertEquals(List.of("a.jpg"), listed(MediaItemQueries.photosUri()));
    }

    @Test
    public void removedFromDeviceAndDeleted() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, media() + ";" + SIGN_UP + ";wait;" + TRIPS + ";tap:More;tap:Start uploading;tap:Start uploading;wait;wait;"
                + "tap:More;tap:Remove from device;tap:Remove;wait;tap:action_bar_nav_icon;tap:action_bar_sidebar_title;tap:Ann's settings;"
                + "scroll:account_settings_scrollable_panel;tap:Media folders;wait;wait;tap:folder_cover;wait;tap:More;tap:Delete folder;tap:Remove;wait;wait");

        File storage = Environment.getExternalStorageDirectory();
        assertFalse(new File(storage, "DCIM/Camera/a.jpg").exists());
        assertFalse(new File(storage, "Pictures/Trips/b.jpg").exists());
        assertFalse(new File(storage, "Pictures/Trips/clip.mp4").exists());
        assertEquals(Set.of("b.jpg", "clip.mp4"), serverFiles(server).keySet());
    }
}
