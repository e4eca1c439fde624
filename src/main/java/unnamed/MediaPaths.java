/*
 * Looks up the local file paths of media items by id and returns the first path whose
 * StorageWriteChecker check gives 1. Both lookups return null for a null or empty id list.
 * findFirstMatch also returns null when no path matches.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class MediaPaths {
    public static List<String> queryPaths(SQLiteDatabase database, long... mediaIds) {
        if (mediaIds == null || mediaIds.length == 0) {
            return null;
        }
        // One query with an IN clause over every id; the result order follows the database, not
        // the argument order.
        return FileIdColumn.select(database)
                .where(FileIdColumn.ID.in(mediaIds))
                .queryStringList(FileIdColumn.LOCAL_FILE_PATH);
    }

    /**
     * Returns the first of the items' paths whose check result is 1.
     */
    public static String findFirstMatch(SQLiteDatabase database, long... mediaIds) {
        if (mediaIds == null || mediaIds.length == 0) {
            return null;
        }
        List<String> paths = queryPaths(database, mediaIds);
        if (paths == null) {
            return null;
        }
        // Paths are checked in the order returned, and the loop stops at the first match.
        for (String path : paths) {
            int result = StorageWriteChecker.checkWritableDirectory(path);
            if (isOne(result)) {
                return path;
            }
        }
        return null;
    }

    public static boolean isOne(int n) {
        return n == 1;
    }
}
