package com.brirotix.picker.googlephotos;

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
import java.util.TreeMap;

import javax.imageio.ImageIO;

import server.BriroTixServer;

/**
 * Importing from Google Photos: a new user whose Google account (the stand-in's, under the same e-mail) holds two
 * albums signs up and, on "Connect your accounts", taps Google Photos; the import lists the albums through the Photos
 * library client; the user checks one and taps Done; the server then holds that album's photos and not the other's,
 * and the phone has them with their sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class GooglePhotosImportJobTest extends JobTestSupport {
    @Test
    public void checkedAlbumIsImported() throws Exception {
        BriroTixServer server = startServer();
        File root = Files.createTempDirectory("googlephotos").toFile();
        Map<String, Long> holiday = new TreeMap<>();
        for (String path : new String[] {"Family/home.jpg", "Holiday/beach.jpg", "Holiday/sea.jpg"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            if (path.startsWith("Holiday/")) {
                holiday.put(file.getName(), file.length());
            }
        }
        server.state.googlePhotos.link("ann@brirotix.test", root);
        runSteps(server, SIGN_UP_FORM + ";tap:Google Photos;wait;tap:Holiday;tap:Done;wait;wait");

        assertEquals(holiday, serverFiles(server));
        // The finished import's sync brings the imported photos to the phone, as Photos lists them.
        try (android.database.Cursor photos = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(unnamed.MediaItemQueries.homeUri(), new String[] {"media_item_width", "media_item_height"}, null, null, null)) {
            assertEquals(2, photos.getCount());
            // Each has the size of its file, as an uploaded photo has (the viewer's Info shows it).
            while (photos.moveToNext()) assertEquals("40x30", photos.getInt(0) + "x" + photos.getInt(1));
        }
        // The import's progress reached the in-app banners (held back while "Connect your accounts" shows, as
        // LoginNavigationFragment takes only the sign-in's own banners there).
        java.util.List<String> banners = new java.util.ArrayList<>();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        for (unnamed.NotificationManager2.NotificationEntry entry : unnamed.Analytics.getInstance(app).notificationManager().pending) {
            banners.add(entry.notification.getEndSpan().toText(app).toString());
        }
        assertEquals(java.util.List.of("Importing from Google photos. Your items will appear in BriroTix shortly.",
                "2 new items added from Google photos"), banners);
    }
}
