package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) under the names that the page screens and the page
 * rearrangement use.
 */
public final class PageColumns {

    private PageColumns() {
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(MiDrivePagesTable.getTable());
    }
}
