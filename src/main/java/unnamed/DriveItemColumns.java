package unnamed;

/**
 * The mi_drive_items columns that a drive's item list filters and sorts by: items come page by
 * page (MiDriveItemsTable.PAGE_ID, the item's page: the drive items' query joins no page row), then by column and by position in the column.
 */
public final class DriveItemColumns {
}
