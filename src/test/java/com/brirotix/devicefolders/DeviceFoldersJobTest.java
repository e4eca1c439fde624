package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Set;

import server.BriroTixServer;
import unnamed.DeviceFoldersLoader;
import unnamed.MediaItemQueries;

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
}
