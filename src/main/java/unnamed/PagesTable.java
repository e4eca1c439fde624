package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) under the names that the page tasks use.
 */
public final class PagesTable {

    private PagesTable() {
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(MiDrivePagesTable.getTable());
    }
}
