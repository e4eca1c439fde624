package unnamed;

/**
 * A drive member row read from the member table, in the MediaItem4 form that DriveMember is built
 * from: the user id comes as the duration, the role as the rotation, the avatar file id as the
 * bucket id, the avatar URL as the MIME type, the accepted time as the size and the last access
 * as the modification date.
 */
public final class DriveMemberRecord extends BaseQuery<DriveMemberRecord> implements MediaItem4 {
    public DriveMemberRecord(Column... columns) {
        super(MemberTable.getTable(), columns);
    }

    /** The drive that the member belongs to. */
    public long getMiDriveId() {
        return getLong(MemberTable.miDriveId);
    }

    @Override
    public long getId() {
        return getLong(MemberTable.memberId);
    }

    @Override
    public Long getDuration() {
        return getNullableLong(MemberTable.userId);
    }

    @Override
    public String getDisplayName() {
        return getString(MemberTable.displayName);
    }

    @Override
    public int getRotation() {
        return getInt(MemberTable.role);
    }

    @Override
    public Long getBucketId() {
        return getNullableLong(MemberTable.avatarId);
    }

    @Override
    public String getMimeType() {
        return getString(MemberTable.avatarUrl);
    }

    @Override
    public long getSize() {
        return getLong(MemberTable.acceptedOn);
    }

    @Override
    public long getDateModified() {
        return getLong(MemberTable.lastAccess);
    }
}
