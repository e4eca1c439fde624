package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) under the names that the page tasks use.
 */
public final class PagesTable {

    private PagesTable() {
    }

    public static final Column PAGE_ID = MiDrivePagesTable.ID;
    public static final Column NAME = MiDrivePagesTable.NAME;
    /** Set to 1 when the page changed locally and still has to go to the server. */
    public static final Column MODIFIED = MiDrivePagesTable.SYNC_INFO;

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(MiDrivePagesTable.getTable());
    }
}
