/*
 * Declares the member table. Each static column is registered on one shared builder as its field
 * initializes, and the builder is then built into TABLE. createJoin pairs member rows with
 * ColumnSet's table where its ID equals miDriveId.
 */
package unnamed;

public final class MemberTable {
    public static final TableSchema.Builder SCHEMA = new TableSchema.Builder("mi_drive_members");
    public static final Column memberId = SCHEMA.addAutoIncrementPrimaryKey("mi_drive_member_id");
    public static final Column cloudId = SCHEMA.addNotNullInteger("mi_drive_member_cloud_id");
    /**
     * Refers to ColumnSet.ID with the CASCADE reference action.
     */
    public static final Column miDriveId = SCHEMA.addNotNullInteger("mi_drive_member_mi_drive_id", ColumnSet.ID, ReferenceAction.CASCADE);
    public static final Column userId = SCHEMA.addText("mi_drive_member_user_id");
    public static final Column displayName = SCHEMA.addText("mi_drive_member_display_name");
    public static final Column role = SCHEMA.addText("mi_drive_member_role");
    public static final Column avatarId = SCHEMA.addInteger("mi_drive_member_avatar_id");
    public static final Column avatarUrl = SCHEMA.addText("mi_drive_member_avatar_url");
    public static final Column acceptedOn = SCHEMA.addNotNullInteger("mi_drive_member_accepted_on");
    public static final Column lastAccess = SCHEMA.addNotNullInteger("mi_drive_member_last_access");
    public static final Column syncRole = SCHEMA.addNotNullInteger("mi_drive_member_sync_role");

    /**
     * Static fields initialize in textual order, so this must stay below every column; a column
     * declared after it would be missing from the built table.
     */
    public static final TableSchema TABLE = SCHEMA.build();

    public static SqlJoin createJoin() {
        return new SqlJoin(ColumnSet.getTable(), ColumnSet.ID.equal(miDriveId));
    }

    public static TableSchema getTable() {
        return TABLE;
    }

    public static TableSchema table() {
        return TABLE;
    }
}
