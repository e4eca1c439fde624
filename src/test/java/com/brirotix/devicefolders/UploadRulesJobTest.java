package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import server.BriroTixServer;
import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;

/**
 * The upload rules (Ann's settings, Upload settings): on mobile data with Only over Wi-Fi, the setup's folder choice
 * (Trips) and Videos queue only Trips' video, which waits for Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class UploadRulesJobTest extends DeviceMediaTestSupport {
    private static final String SETTINGS = "tap:action_bar_sidebar_title;tap:Ann's settings;tap:Upload settings;wait;tap:auto_upload_enabled;";

    @Test
    public void wifiOnlyWaitsForWifiAndTheChoiceQueuesTripsVideo() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, "network:mobile;" + media() + ";" + SIGN_UP + ";wait;" + SETTINGS
                + "tap:Trips;tap:OK;tap:Videos;tap:auto_upload_action_bar_close;wait;wait");

        await(() -> queued().equals(Set.of("clip.mp4")));
        assertEquals(Map.of(), serverFiles(server));
    }

    /** The device's items that wait in the upload queue (wanted in the cloud, state bit 2, and not there, bit 1). */
    private static Set<String> queued() {
        Set<String> names = new TreeSet<>();
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaItemQueries.mediaItemsUri(),
                new String[] {FileIdColumn.FILE_NAME.getName(), FileIdColumn.STATE.getName()}, null, null, null)) {
            while (rows.moveToNext()) {
                if ((rows.getInt(1) & 3) == 2) {
                    names.add(rows.getString(0));
                }
            }
        }
        return names;
    }
}
