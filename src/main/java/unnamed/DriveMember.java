/*
 * Holds one drive member's identity, role, avatar and access dates. An instance is built from a
 * database cursor row, from a FamilyMember account, or from a MediaItem4. Equality and hashing use
 * memberId alone, so two instances with the same id are interchangeable in sets and maps whatever
 * their other fields hold. columns lists nine table columns, while the deprecated COLUMN_NAMES
 * gives the seven-column projection whose order fromCursor reads by index.
 */
package unnamed;

import android.database.Cursor;

public class DriveMember {
    public Long memberId;
    public String displayName;
    public String sanitizedName;
    public Long userId;
    public int role;
    public Long avatarFileId;
    public String avatarImageUrl;
    public java.util.Date acceptedOn;
    public java.util.Date lastAccess;

    public static final Column[] columns = new Column[9];
    static {
        columns[0] = MemberTable.memberId;
        columns[1] = MemberTable.userId;
        columns[2] = MemberTable.miDriveId;
        columns[3] = MemberTable.displayName;
        columns[4] = MemberTable.role;
        columns[5] = MemberTable.avatarId;
        columns[6] = MemberTable.avatarUrl;
        columns[7] = MemberTable.acceptedOn;
        columns[8] = MemberTable.lastAccess;
    }
    @Deprecated
    public static final String[] COLUMN_NAMES = {"mi_drive_member_id",
            "mi_drive_member_user_id", "mi_drive_member_display_name",
            "mi_drive_member_avatar_id", "mi_drive_member_avatar_url", "mi_drive_member_accepted_on", "mi_drive_member_last_access"};

    public DriveMember() {}

    /**
     * Reads by position, so the cursor must follow the COLUMN_NAMES order: id, user id, name,
     * avatar id, avatar url, accepted, last access. A null user id stays null, and sanitizedName
     * is taken as the initials of displayName. A stored 0 for either date becomes a null Date; for
     * example, accepted_on 0 gives acceptedOn null.
     */
    @Deprecated
    public static DriveMember fromCursor(Cursor c) {
        DriveMember member = new DriveMember();
        member.memberId = Long.valueOf(c.getLong(0));
        member.userId = c.isNull(1) ? null : Long.valueOf(c.getLong(1));
        member.displayName = c.getString(2);
        member.avatarFileId = Long.valueOf(c.getLong(3));
        member.avatarImageUrl = c.getString(4);
        member.sanitizedName = Utilities.getInitials(member.displayName);
        long acceptedOn = c.getLong(5);
        long lastAccess = c.getLong(6);
        member.acceptedOn = acceptedOn == 0 ? null : new java.util.Date(acceptedOn);
        member.lastAccess = lastAccess == 0 ? null : new java.util.Date(lastAccess);
        return member;
    }

    /**
     * Uses Long.MIN_VALUE as memberId because the account has no member row, and since equals uses
     * memberId, all members built here compare equal. sanitizedName, role and both dates are left
     * unset.
     */
    public static DriveMember fromAccount(FamilyMember account) {
        DriveMember member = new DriveMember();
        member.memberId = Long.valueOf(Long.MIN_VALUE);
        member.userId = account.accountId;
        member.displayName = account.displayName;
        member.avatarFileId = account.avatarFileId;
        member.avatarImageUrl = account.avatarImageUrl;
        return member;
    }

    public Long getAvatarFileId() {
        return this.avatarFileId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Unboxes memberId, so it throws NullPointerException when memberId is null; equals and
     * hashCode also need a non-null memberId.
     */
    public long getMemberId() {
        return this.memberId.longValue();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DriveMember)) return false;

        final DriveMember that = (DriveMember) other;
        return this.memberId.equals(that.memberId);
    }

    public String getSanitizedName() {
        return this.sanitizedName;
    }

    public java.util.Date getLastAccess() {
        return this.lastAccess;
    }

    public int getRole() {
        return this.role;
    }

    @Override
    public int hashCode() {
        return this.memberId.hashCode();
    }

    public Long getUserId() {
        return this.userId;
    }

    public boolean hasAvatarImage() {
        return !StringUtils.isEmpty(this.avatarImageUrl);
    }

    public DriveMember(MediaItem4 mediaItem) {
        this.memberId = mediaItem.getId();
        this.userId = mediaItem.getDuration();
        this.displayName = mediaItem.getDisplayName();
        this.sanitizedName = Utilities.getInitials(this.displayName);
        this.role = mediaItem.getRotation();
        this.avatarFileId = mediaItem.getBucketId();
        this.avatarImageUrl = mediaItem.getMimeType();

        long acceptedOn = mediaItem.getSize();
        long lastAccess = mediaItem.getDateModified();
        // A zero value stands for no date and is stored as null rather than as the epoch.
        this.acceptedOn = acceptedOn == 0 ? null : new java.util.Date(acceptedOn);
        this.lastAccess = lastAccess == 0 ? null : new java.util.Date(lastAccess);
    }
}
