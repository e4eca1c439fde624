package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) as the page rearrangement updates it.
 */
public final class PageColumns {

    private PageColumns() {
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(MiDrivePagesTable.getTable());
    }
}
