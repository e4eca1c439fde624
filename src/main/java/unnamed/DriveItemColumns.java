package unnamed;

/**
 * A drive's item list filters and sorts by the MiDriveItemsTable columns: items come page by page
 * (PAGE_ID, the item's page: the drive items' query joins no page row), then by column and by
 * position in the column.
 */
public final class DriveItemColumns {
}
