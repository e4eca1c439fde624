package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) as the page tasks update it.
 */
public final class PagesTable {

    private PagesTable() {
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(MiDrivePagesTable.getTable());
    }
}
