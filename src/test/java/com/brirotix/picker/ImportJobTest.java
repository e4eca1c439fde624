package com.brirotix.picker;

import static org.junit.Assert.assertEquals;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import server.BriroTixServer;

/**
 * Importing from the device: a new user opens the upload picker (mode 1, as SidebarActivity.openFilePicker starts
 * it), taps the Camera folder, Select all and Done; the server then holds both photos with their bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ImportJobTest extends JobTestSupport {
    @Test
    public void pickedCameraPhotosAreUploaded() throws Exception {
        BriroTixServer server = startServer();
        File a = picture("a.jpg", 40, 30);
        File b = picture("b.jpg", 64, 48);
        runSteps(server, SIGN_UP + ";media:" + a + ";media:" + b
                + ";start:com.brirotix.picker.FilePickerActivity,args/mode=1,args/type=-1;wait;tap:Camera;wait;tap:Select all;tap:Done;wait;wait");

        assertEquals(Map.of("a.jpg", a.length(), "b.jpg", b.length()), serverFiles(server));
    }

    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(Files.createTempDirectory("import").toFile(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
