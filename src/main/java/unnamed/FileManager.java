package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The files that the users' sessions share: a directory under the app's cache. initialize makes
 * the directory before the first session starts, so that the sessions can write to it.
 */
public final class FileManager {
    public final File directory;

    public FileManager(Context context) {
        this.directory = new File(context.getCacheDir(), "files");
    }

    public void initialize() {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Logger3.warn("FileManager", "cannot create %s", directory.getAbsolutePath());
        }
    }

}
