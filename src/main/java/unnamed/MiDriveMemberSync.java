/*
 * Syncs the local mi_drive_members table with the member lists the server returns for drives that
 * have a cloud id. run reads drive ids and cloud ids into a map. For each drive it fetches
 * /familydrive/{cloudId}/members, and after a 200 response with a body it merges the members in a
 * transaction. mergeMembers loads that drive's cached rows keyed by cloud id and upserts each
 * returned member, which marks matched entries dirty. It then deletes the entries left unmarked. A
 * network or server error ends the run, and an inactive context ends it with Retry.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Helper functions that implement member sync logic. As a task, it fetches the members of each
 * drive that has a cloud id and merges them with these helpers.
 */
public class MiDriveMemberSync implements ChallengeAction {

    /** The one drive whose members are fetched (RequestScheduler's type 3), or Long.MIN_VALUE for all. */
    public final long onlyDriveId;

    public MiDriveMemberSync() {
        this(Long.MIN_VALUE);
    }

    public MiDriveMemberSync(long driveId) {
        this.onlyDriveId = driveId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        QueryBuilder2 query = new QueryBuilder2().setTable("mi_drives").whereNotNull("mi_drive_cloud_id");
        if (onlyDriveId != Long.MIN_VALUE) {
            query.whereEquals("mi_drive_id", onlyDriveId);
        }
        android.database.Cursor cursor = query.queryTable(context.getDatabase(), new String[]{"mi_drive_id", "mi_drive_cloud_id"});
        // The rows are copied into a map first so the cursor is closed before any network request.
        // A duplicate drive id keeps the last cloud id read.
        HashMap<Long, Long> drives = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                drives.put(cursor.getLong(0), cursor.getLong(1));
            }
        } finally {
            cursor.close();
        }
        for (java.util.Map.Entry<Long, Long> drive : drives.entrySet()) {
            // This check runs before each request. Drives merged earlier in the loop stay merged
            // when Retry is returned.
            if (!context.isActive()) {
                return SyncResult.Retry;
            }
            NamedValue<FamilyMember[]> response = context.getApiClient().get(
                    "/familydrive/" + drive.getValue() + "/members", FamilyMember[].class, null);
            int statusCode = response.getStatusCode();
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn("SyncMiDriveMembers", "network error: %s", response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn("SyncMiDriveMembers", "server error: %s", statusCode);
                return SyncResult.ServerError;
            }
            // Any other status, such as 404, or a null body skips only this drive. The loop goes
            // on and the run can still end with Ok.
            if (statusCode != 200 || response.value == null) {
                Logger5.error("SyncMiDriveMembers", "unexpected response: %s", statusCode);
                continue;
            }
            long driveId = drive.getKey();
            context.runInTransaction((db, syncContext) -> mergeMembers(db, syncContext, driveId, response.value));
        }
        return SyncResult.Ok;
    }

    /** Stores the drive's members as the server lists them and removes the others. */
    public static void mergeMembers(SQLiteDatabase db, SyncContext context, long driveId, FamilyMember[] members) {
        // Only rows of this drive that have a cloud id are loaded, so the later deletion of
        // unmatched rows cannot reach other drives' members.
        HashMap<Long, CacheEntry> cache = loadMembersById(db, driveId);
        // One ContentValues is reused for every member; upsertMember clears it before filling it.
        ContentValues values = new ContentValues();
        for (FamilyMember member : members) {
            // Null entries in the server array are skipped. A member whose contributorId has no
            // cached row gets a null entry and is inserted.
            if (member != null) {
                upsertMember(db, context, values, driveId, cache.get(member.contributorId), member);
            }
        }
        // This must come after every upsert, because upsertMember is what sets the dirty flags
        // that keep matched rows from being deleted.
        deleteUnmatchedMembers(db, context, cache);
    }

    /**
     * Removes the cached members that were not matched during the sync from the local table.
     *
     * @param db database
     * @param c context
     * @param cache found cache
     */
    public static void deleteUnmatchedMembers(
        final SQLiteDatabase db,
        final SyncContext c,
        final HashMap<?, CacheEntry> cache) {
        // Builds a comma-separated list of row ids. For example, clean entries named 4 and 9 give
        // "4,9". The builder stays null when every entry was matched.
        StringBuilder b = null;
        for (CacheEntry item : cache.values()) {
            if (!item.dirty) {
                if (b == null) {
                    b = new StringBuilder(item.name);
                } else {
                    b.append(',');
                    b.append(item.name);
                }
            }
        }

        // The delete and the change notification happen only when at least one cached row went
        // unmatched.
        if (b != null) {
            QueryBuilder2 query = new QueryBuilder2();
            query.whereRaw(
                "mi_drive_member_id IN (" + b.toString() + ")").delete(db, "mi_drive_members");
            c.addUri(com.brirotix.provider.ProviderContract.MiDriveMembersContract.CONTENT_URI);
        }
    }

    /**
     * Caches the member under the key "createdAt/lastAccess".
     * @param cache cache
     * @param f member
     */
    public static void indexMemberByPath(final HashMap cache,
                                         final MemberCursor f) throws Exception {
        // CacheEntry fields hold member columns. name is the row id, createdAt the drive id,
        // lastAccess the cloud id and expiresAt the user id. path is the display name, version the
        // role and valid the role-changed flag. size and checksum are the avatar id and url,
        // offset the accepted-on time and length the last access.
        CacheEntry entry = new CacheEntry();
        entry.name = String.valueOf(f.getId());
        entry.createdAt = f.getMiDriveId();
        entry.lastAccess = f.getCloudId();
        entry.expiresAt = f.getUserId();
        entry.path = f.getDisplayName();
        entry.version = f.getRole();
        entry.valid = f.isRoleChanged();
        entry.size = f.getAvatarFileId();
        entry.checksum = f.getAvatarUrl();
        entry.offset = f.getAcceptedOn();
        entry.length = f.getLastAccess();

        // The key joins the drive id and the cloud id. For example, drive 5 and cloud id 12 give
        // "5/12".
        cache.put(entry.createdAt + "/" + entry.lastAccess, entry);
    }

    /**
     * Caches the member keyed by its cloud id.
     * @param cache cache
     * @param f member
     */
    public static void indexMemberById(final HashMap cache,
                                       final MemberCursor f) throws Exception {
        // Uses the same field mapping as indexMemberByPath; only the map key differs.
        CacheEntry entry = new CacheEntry();
        entry.name = String.valueOf(f.getId());
        entry.createdAt = f.getMiDriveId();
        entry.lastAccess = f.getCloudId();
        entry.expiresAt = f.getUserId();
        entry.path = f.getDisplayName();
        entry.version = f.getRole();
        entry.valid = f.isRoleChanged();
        entry.size = f.getAvatarFileId();
        entry.checksum = f.getAvatarUrl();
        entry.offset = f.getAcceptedOn();
        entry.length = f.getLastAccess();

        // Keyed by cloud id because mergeMembers looks entries up by FamilyMember.contributorId.
        cache.put(entry.lastAccess, entry);
    }

    /**
     * Loads the members that have a cloud id, keyed as in indexMemberByPath.
     */
    public static HashMap<String, CacheEntry> loadMembersByPath(SQLiteDatabase db) {
        // A raw map is used so indexMemberByPath can put its String keys into it.
        HashMap cache = new HashMap();
        MemberTable.getTable().select(db).where(MemberTable.cloudId.isNotNull())
            .queryAs(new MemberCursor(MemberTable.getTable().getColumns()))
            .forEach(f -> indexMemberByPath(cache, f)).execute();
        return cache;
    }

    /**
     * Loads the members of a midrive that have a cloud id, keyed by cloud id.
     *
     * @param db database
     * @param midrive for which midrive
     */
    public static HashMap<Long, CacheEntry> loadMembersById(SQLiteDatabase db, long midrive) {
        // Filters on a non-null cloud id and this drive's id, then fills the raw map with cloud-id
        // keys through indexMemberById.
        HashMap cache = new HashMap();
        MemberTable.getTable().select(db).where(MemberTable.cloudId.isNotNull().and(MemberTable.miDriveId.equal(midrive)))
            .queryAs(new MemberCursor(MemberTable.getTable().getColumns()))
            .forEach(f -> indexMemberById(cache, f)).execute();
        return cache;
    }

    public static void upsertMember(SQLiteDatabase db,
                                    SyncContext c,
                                    ContentValues values,
                                    long midrive,
                                    CacheEntry entry,
                                    FamilyMember familyMember) {
        // The server values are read first. The account id goes through the sync context's
        // normalizeBoxedId before it is compared or stored.
        Long user = c.normalizeBoxedId(familyMember.accountId);
        String path = familyMember.displayName;
        Long size = familyMember.avatarFileId;
        String url = familyMember.avatarImageUrl;
        long offset = familyMember.acceptedOn;
        long length = familyMember.lastAccess;
        int version = familyMember.getRoleRank();

        // Cleared because the caller passes the same ContentValues for every member.
        values.clear();
        // A new row also needs its drive id and cloud id; an existing row already has them.
        if (entry == null) {
            values.put("mi_drive_member_mi_drive_id", midrive);
            values.put("mi_drive_member_cloud_id", familyMember.contributorId);
        }

        // For an existing row, each column is written only when the cached value differs, so an
        // unchanged member leaves values empty.
        if (entry == null || !PrimitiveArrays.equalsNullable(entry.expiresAt, user)) {
            values.put("mi_drive_member_user_id", user);
        }

        if (entry == null || !StringUtils.equal(entry.path, path)) {
            values.put("mi_drive_member_display_name", path);
        }

        // A row flagged as role-changed keeps its local role even when the server reports a
        // different rank.
        if (entry == null || (!entry.valid && entry.version != version)) {
            values.put(MemberTable.role.getName(), version);
        }

        if (entry == null || !PrimitiveArrays.equalsNullable(entry.size, size)) {
            values.put("mi_drive_member_avatar_id", size);
        }

        if (entry == null || !StringUtils.equal(entry.checksum, url)) {
            values.put("mi_drive_member_avatar_url", url);
        }

        if (entry == null || entry.offset != offset) {
            values.put("mi_drive_member_accepted_on", offset);
        }

        if (entry == null || entry.length != length) {
            values.put("mi_drive_member_last_access", length);
        }

        if (entry == null) {
            // insertOrThrow throws on failure instead of returning -1 as insert would.
            db.insertOrThrow("mi_drive_members", null, values);
            c.addUri(com.brirotix.provider.ProviderContract.MiDriveMembersContract.CONTENT_URI);
        } else {
            // Marking the entry dirty even when nothing changed keeps the row from being deleted
            // in deleteUnmatchedMembers.
            entry.dirty = true;
            // The update and the notification are skipped when no column differs.
            if (values.size() != 0) {
                db.update("mi_drive_members", values, "mi_drive_member_id=?",
                    new String[]{entry.name});
                c.addUri(com.brirotix.provider.ProviderContract.MiDriveMembersContract.CONTENT_URI);
            }
        }
    }
}
