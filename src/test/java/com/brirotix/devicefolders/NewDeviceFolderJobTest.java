package com.brirotix.devicefolders;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BriroTixServer;
import unnamed.AutoUploadSettingsFragment;

/**
 * A new device folder: a photo lands in Pictures/Beach after sign-up; the in-app notification names the folder and
 * asks to turn on upload, and its tap opens the auto upload settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class NewDeviceFolderJobTest extends DeviceMediaTestSupport {
    @Test
    public void newFolderIsAnnouncedAndOpensUploadSettings() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, SIGN_UP + ";wait;media:Pictures/Beach/" + photo("c.jpg") + ";wait;wait;wait;wait;wait;tap:New folder found: Beach. Turn on upload?;wait");

        FragmentActivity screen = (FragmentActivity) ((App) RuntimeEnvironment.getApplication()).getCurrentActivity();
        assertNotNull(fragment(screen.getSupportFragmentManager(), AutoUploadSettingsFragment.class));
    }
}
