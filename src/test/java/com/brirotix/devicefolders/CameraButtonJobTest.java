package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * The camera button: with auto upload on, home's Camera starts the phone's camera app (STILL_IMAGE_CAMERA), whose
 * photo lands in DCIM/Camera; camera upload then sends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CameraButtonJobTest extends DeviceMediaTestSupport {
    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, SIGN_UP_FORM + ";tap:Skip;tap:Back up automatically;tap:OK;tap:auto_upload_action_bar_close;"
                + "tap:action_bar_sidebar_title;tap:Home;wait;camera:" + photo("shot.jpg") + ";tap:Camera;wait;wait;wait;wait;wait");

        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shot.jpg").isFile());
        await(() -> !serverFiles(server).isEmpty());
        assertEquals(Set.of("shot.jpg"), serverFiles(server).keySet());
    }
}
