package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import server.BriroTixServer;
import unnamed.Analytics;
import unnamed.MediaItemQueries;
import unnamed.SizeFormatter;

/**
 * Manage folders' Remove from device: with every folder uploading (the backup tip's Back up automatically), its dialog
 * gives the count and size of Trips' files and says what becomes of them (a file not backed up is deleted too); Remove
 * deletes them, keeps the cloud's copies and says so in its banner. A class of its own, so that it starts in a fresh
 * process: after the folder job of DeviceFoldersJobTest in the same process, the new account's uploads never started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DeviceFolderRemoveJobTest extends DeviceMediaTestSupport {
    @Test
    public void removedFromDevice() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, media() + ";" + SIGN_UP_FORM + ";tap:Skip;tap:Back up automatically;tap:OK;tap:auto_upload_action_bar_close;wait;wait;wait;wait;wait;wait;"
                + "tap:action_bar_sidebar_title;tap:Ann's settings;wait;scroll:account_settings_scrollable_panel;" + TRIPS.substring(TRIPS.indexOf("tap:Media folders")) + ";tap:More;tap:Remove from device;wait");

        File trips = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String size = SizeFormatter.format(dialog.getResources(), new File(trips, "b.jpg").length() + new File(trips, "clip.mp4").length());
        String description = text(dialog, "base_dialog_description");
        assertTrue(description, description.startsWith("Files on this device: 2 (" + size + "). Backed-up files are removed from it"));
        tap(dialog, "Remove");
        // Its banner counts the folder's files (the manager keeps a shown banner until it goes by).
        await(() -> Analytics.getInstance(dialog.getContext()).notificationManager().pending.stream().anyMatch(entry -> entry.notification.getEndSpan() != null
                && entry.notification.getEndSpan().toText(dialog.getContext()).toString().equals("2 files removed from this device, except any waiting to upload")));
        await(() -> !new File(trips, "b.jpg").exists() && !new File(trips, "clip.mp4").exists());
        assertEquals(Set.of("a.jpg", "b.jpg", "clip.mp4"), serverFiles(server).keySet());
        // The backed-up files stay in BriroTix, as the dialog says: in Photos, not in Recently deleted.
        settle();
        assertEquals(Set.of("a.jpg", "b.jpg", "clip.mp4"), new HashSet<>(listed(MediaItemQueries.homeUri())));
    }
}
