package com.brirotix.picker.dropbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brirotix.JobTestSupport;
import com.dropbox.core.android.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import server.BriroTixServer;

/**
 * Importing from Dropbox: a new user whose Dropbox sign-in has handed back a token (as the SDK's AuthActivity hands it)
 * opens the Dropbox import, checks both of the account's folders and taps Done; the server then holds their photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DropboxImportJobTest extends JobTestSupport {
    @Test
    public void checkedDropboxFoldersAreImported() throws Exception {
        BriroTixServer server = startServer();
        File root = Files.createTempDirectory("dropbox").toFile();
        Map<String, Long> files = new TreeMap<>();
        for (String path : new String[] {"Camera/a.jpg", "Camera/b.jpg", "Trips/Rome/c.jpg"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), path.getBytes());
            files.put(file.getName(), file.length());
        }
        server.state.dropbox.link("dropbox-token", root);
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "dropbox-token").putExtra("UID", "7");
        runSteps(server, SIGN_UP + ";start:com.brirotix.picker.dropbox.DropboxImportActivity_;wait;tap:Select all;tap:Done;wait;wait");

        assertEquals(files, serverFiles(server));
    }
}
