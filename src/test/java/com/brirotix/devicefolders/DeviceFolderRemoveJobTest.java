package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Set;

import server.BriroTixServer;

/**
 * Manage folders' Remove from device: with every folder uploading (the backup tip's Back up automatically), it deletes
 * Trips' files and keeps the cloud's copies. A class of its own, so that it starts in a fresh process: after the
 * folder job of DeviceFoldersJobTest in the same process, the new account's uploads never started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DeviceFolderRemoveJobTest extends DeviceMediaTestSupport {
    @Test
    public void removedFromDevice() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, media() + ";" + SIGN_UP_FORM + ";tap:Skip;tap:Back up automatically;tap:OK;tap:auto_upload_action_bar_close;wait;wait;wait;wait;wait;wait;"
                + "tap:action_bar_sidebar_title;tap:Ann's settings;wait;scroll:account_settings_scrollable_panel;" + TRIPS.substring(TRIPS.indexOf("tap:Media folders")) + ";tap:More;tap:Remove from device;wait;tap:Remove;wait;wait");

        File trips = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips");
        await(() -> !new File(trips, "b.jpg").exists() && !new File(trips, "clip.mp4").exists());
        assertEquals(Set.of("a.jpg", "b.jpg", "clip.mp4"), serverFiles(server).keySet());
    }
}
