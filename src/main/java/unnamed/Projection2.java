package unnamed;

import android.provider.MediaStore;

/**
 * The MediaStore files projection that MediaRecord reads: columns lists the columns in the
 * order of the indices below. MediaRecord's dateAdded is the capture time (DATE_TAKEN, in
 * milliseconds).
 */
public final class Projection2 {
    public static final int ID = 0;
    public static final int MEDIA_TYPE = 1;
    public static final int PATH = 2;
    public static final int DATE_ADDED = 3;
    public static final int DATE_MODIFIED = 4;
    public static final int SIZE = 5;
    public static final int DURATION = 6;
    public static final int WIDTH = 7;
    public static final int HEIGHT = 8;
    public static final int ORIENTATION = 9;

    public static final String[] columns = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.ORIENTATION,
    };

    private Projection2() {
    }
}
