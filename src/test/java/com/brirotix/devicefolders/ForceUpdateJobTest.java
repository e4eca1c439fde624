package com.brirotix.devicefolders;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BriroTixServer;
import unnamed.AppName;
import unnamed.ForceUpdateDialogFragment;
import unnamed.PlatformSettings;

/**
 * The forced update shown from the timelines: with a newer version of the app on the server (GET
 * clientversions/{app}), Photos' cloud icon (TimelineFragment.openItem) shows the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ForceUpdateJobTest extends DeviceMediaTestSupport {
    @Test
    public void newerVersionShowsForcedUpdate() throws Exception {
        BriroTixServer server = startServer();
        AppName app = PlatformSettings.create().isMainApp() ? AppName.forAndroid() : AppName.forGallery();
        server.state.publishVersion(app.getName(), "99.0", "A required update");
        runSteps(server, "media:" + photo("a.jpg") + ";" + SIGN_UP + ";wait" + UploadProblemsJobTest.PHOTOS);

        assertTrue(UploadProblemsJobTest.openProblem(9) instanceof ForceUpdateDialogFragment);
    }

}
