package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) under the names that the page screens and the page
 * rearrangement use.
 */
public final class PageColumns {
    public static final Column ID = MiDrivePagesTable.ID;
    public static final Column pageId = MiDrivePagesTable.ID;
    public static final Column midriveId = MiDrivePagesTable.DRIVE_ID;
    public static final Column NAME = MiDrivePagesTable.NAME;
    /** The position that the user chose. */
    public static final Column INDEX = MiDrivePagesTable.POSITION;
    public static final Column arrangement = MiDrivePagesTable.POSITION;

    private PageColumns() {
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(MiDrivePagesTable.getTable());
    }
}
