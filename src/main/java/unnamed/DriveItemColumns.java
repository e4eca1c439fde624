package unnamed;

/**
 * The mi_drive_items columns that a drive's item list filters and sorts by: items come page by
 * page (PAGE_INDEX, the item's page: the drive items' query joins no page row), then by column and by position in the column.
 */
public final class DriveItemColumns {
    public static final Column DRIVE_ID = MiDriveItemsTable.MI_DRIVE_ID;
    public static final Column MODE = MiDriveItemsTable.TYPE;
    public static final Column PAGE_INDEX = MiDriveItemsTable.PAGE_ID;
    public static final Column ITEM_INDEX = MiDriveItemsTable.COLUMN;
    public static final Column ORDER_INDEX = MiDriveItemsTable.POSITION;
}
