package unnamed;

/**
 * The mi_drive_pages columns that a MediaItemRecord4 reads through its getters: the page id, its
 * name, its cloud id (the description), its style id (the size) and its cover bounds (the
 * thumbnail).
 */
public final class MediaItemRecordTable {
    public static final Column idColumn = MiDrivePagesTable.ID;
    public static final Column nameColumn = MiDrivePagesTable.NAME;
    public static final Column descriptionColumn = MiDrivePagesTable.CLOUD_ID;
    public static final Column sizeColumn = MiDrivePagesTable.STYLE_ID;
    public static final Column thumbnailColumn = MiDrivePagesTable.BOUNDS;
    /** The names MiDriveItemsLoader2 reads pages under: a page is shown once loaded, and skipped in the numbering while its delete waits. */
    public static final Column ID = MiDrivePagesTable.ID;
    public static final Column DRIVE_ID = MiDrivePagesTable.DRIVE_ID;
    public static final Column POSITION = MiDrivePagesTable.POSITION;
    public static final Column TITLE = MiDrivePagesTable.NAME;
    public static final Column VISIBLE = MiDrivePagesTable.LOADED;
    public static final Column HIDDEN = MiDrivePagesTable.PENDING_DELETE;
    public static final Column COVER_ITEM_ID = MiDrivePagesTable.ITEM_ID;
    /** The cover's style, the key of the loader's style cache. */
    public static final Column COVER_MEDIA_ID = MiDrivePagesTable.STYLE_ID;
    public static final Column CROP = MiDrivePagesTable.BOUNDS;

    public static TableSchema getTable() {
        return MiDrivePagesTable.getTable();
    }
}
