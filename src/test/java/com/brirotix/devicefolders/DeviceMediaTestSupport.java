package com.brirotix.devicefolders;

import android.database.Cursor;
import android.net.Uri;

import com.brirotix.JobTestSupport;
import com.brirotix.video.TestVideos;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.FileIdColumn;

/**
 * The phone of the device-folder jobs: a.jpg in DCIM/Camera, b.jpg and clip.mp4 in Pictures/Trips (the start
 * command's media: steps), and the steps that open a folder's screen from the account screen's Media folders.
 */
public abstract class DeviceMediaTestSupport extends JobTestSupport {
    public static final String TRIPS = "tap:action_bar_sidebar_title;tap:Ann's settings;tap:Media folders;wait;wait;"
            + "scroll:recycler_view;wait;tap:folder_cover@2;wait";

    public final File dir;

    protected DeviceMediaTestSupport() {
        try {
            dir = Files.createTempDirectory("media").toFile();
            TestVideos.write(new File(dir, "clip.mp4"), 1, 10);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JPEG of that name, made here. */
    public File photo(String name) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The steps that put a.jpg in the camera's folder and b.jpg and clip.mp4 in Pictures/Trips. */
    public String media() throws Exception {
        return "media:" + photo("a.jpg") + ";media:Pictures/Trips/" + photo("b.jpg") + ";media:Pictures/Trips/" + new File(dir, "clip.mp4");
    }

    /** The file names that the app's list at that address shows, e.g. MediaItemQueries.photosUri(). */
    public static List<String> listed(Uri list) {
        List<String> names = new ArrayList<>();
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(list, new String[] {FileIdColumn.FILE_NAME.getName()}, null, null, null)) {
            while (rows.moveToNext()) {
                names.add(rows.getString(0));
            }
        }
        return names;
    }
}
