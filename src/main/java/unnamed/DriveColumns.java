package unnamed;

/**
 * The mi_drives columns that a drive's item loader reads, under its names: the drive's own style
 * is the fallback for the default text card (COVER_ID) and page header (HEADER_COVER_ID) styles.
 */
public final class DriveColumns {
    public static final Column ID = ColumnSet.ID;
    public static final Column NAME = ColumnSet.NAME;
    public static final Column CACHED_SIZE = ColumnSet.ITEMS_LOADED;
    public static final Column VERSION = ColumnSet.VERSION;
    public static final Column ROTATION = ColumnSet.ORIENTATION;
    public static final Column FLAGS = ColumnSet.SYNC_FLAGS;
    public static final Column REVISION = ColumnSet.VERSION;
    public static final Column PHOTO_COUNT = ColumnSet.PHOTO_COUNT;
    public static final Column FALLBACK_COVER_ID = ColumnSet.STYLE_ID;
    public static final Column COVER_ID = ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID;
    public static final Column HEADER_COVER_ID = ColumnSet.DEFAULT_PAGE_STYLE_ID;
}
