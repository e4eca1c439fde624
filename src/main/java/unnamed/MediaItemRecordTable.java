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

    public static TableSchema getTable() {
        return MiDrivePagesTable.getTable();
    }
}
