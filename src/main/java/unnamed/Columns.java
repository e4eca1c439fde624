package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Short names of the media_items columns (see FileIdColumn) that the sync tasks read and set.
 */
public final class Columns {

    private Columns() {
    }

    public static final Column ID = unnamed.FileIdColumn.ID;
    /** The server's file id, by which the server's lists are merged. */
    public static final Column FileIdColumn = unnamed.FileIdColumn.CLOUD_ID;
    public static final Column cloudId = unnamed.FileIdColumn.CLOUD_ID;
    public static final Column REMOTE_ID = unnamed.FileIdColumn.CLOUD_ID;
    /** The owner: -1 for the account's own items. */
    public static final Column SYNC_ID = unnamed.FileIdColumn.OWNER_ID;
    public static final Column FLAGS = unnamed.FileIdColumn.SYNC_FLAGS;
    public static final Column FlagsColumn = unnamed.FileIdColumn.SYNC_INFO;
    /** The state: MediaItemDataSource's favourites in the cloud (129) that are not protected (8192). */
    public static final Column STATUS_FLAGS = unnamed.FileIdColumn.STATE;
    public static final Column STATE = unnamed.FileIdColumn.STATE;
    public static final Column STATUS = unnamed.FileIdColumn.DESIRED_STATE;
    public static final Column status = unnamed.FileIdColumn.DESIRED_STATE;
    public static final Column syncState = unnamed.FileIdColumn.DESIRED_STATE;
    public static final Column MaskColumn = unnamed.FileIdColumn.DESIRED_STATE;
    public static final Column SYNC_FLAGS = unnamed.FileIdColumn.SYNC_FLAGS;
    public static final Column ALBUM_ID = unnamed.FileIdColumn.ALBUM_ID;
    public static final Column SYNC_TIME = unnamed.FileIdColumn.SYNC_TIME;
    /**
     * Set to 1 when the favorite mark changed locally and still has to go to the cloud.
     */
    public static final Column MODIFIED = unnamed.FileIdColumn.SYNC_FAVORITE;

    public static SelectQuery query(SQLiteDatabase db) {
        return unnamed.FileIdColumn.query(db);
    }

    public static TableQuery<UpdateBuilder> update() {
        return unnamed.FileIdColumn.update();
    }
}
