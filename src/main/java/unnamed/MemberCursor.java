package unnamed;

/**
 * One mi_drive_members row read with the columns given. getMemberId is the member's cloud id and
 * getId its local id; BaseQuery.getCursor reads the row by position, for joined columns that have no getter.
 */
public final class MemberCursor extends BaseQuery<MemberCursor> {

    public MemberCursor(Column[] columns) {
        super(MemberTable.getTable(), columns);
    }

    public long getId() {
        return getLong(MemberTable.memberId);
    }

    public long getMemberId() {
        return getLong(MemberTable.cloudId);
    }

    public long getCloudId() {
        return getLong(MemberTable.cloudId);
    }

    public long getMiDriveId() {
        return getLong(MemberTable.miDriveId);
    }

    public Long getUserId() {
        return getNullableLong(MemberTable.userId);
    }

    public String getDisplayName() {
        return getString(MemberTable.displayName);
    }

    public int getRole() {
        return getInt(MemberTable.role);
    }

    /** True while the role set here still has to be sent to the server. */
    public boolean isRoleChanged() {
        return getInt(MemberTable.syncRole) != 0;
    }

    public Long getAvatarFileId() {
        return getNullableLong(MemberTable.avatarId);
    }

    public String getAvatarUrl() {
        return getString(MemberTable.avatarUrl);
    }

    public long getAcceptedOn() {
        return getLong(MemberTable.acceptedOn);
    }

    public long getLastAccess() {
        return getLong(MemberTable.lastAccess);
    }
}
