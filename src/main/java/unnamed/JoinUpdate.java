package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Writes the midrive that the user just joined, as the server's confirmation returned it, with its
 * members: the drive's row loses its invite key. getResultId is the drive's local id, or
 * Long.MIN_VALUE while the answer held no drive.
 */
public final class JoinUpdate implements DatabaseTransaction {
    public final long cloudId;
    public final FamilyDriveData response;
    public long resultId = Long.MIN_VALUE;

    public JoinUpdate(long cloudId, FamilyDriveData response) {
        this.cloudId = cloudId;
        this.response = response;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        PhotoCollection drive = response != null ? response.familydrive : null;
        if (drive == null) {
            return;
        }
        ContentValues values = new ContentValues();
        HashMap<Long, CachedDrive> cache = MiDriveDbHelper.loadDrivesByCloudId(db, cloudId);
        resultId = MiDriveDbHelper.upsertDrive(db, syncContext, values, cache.get(drive.collectionId), drive, null, 1);
        HashMap<String, CacheEntry> members = MiDriveMemberSync.loadMembersByPath(db);
        List<FamilyMember> contributors = drive.contributors == null ? Collections.emptyList() : drive.contributors;
        for (FamilyMember member : contributors) {
            if (member != null) {
                MiDriveMemberSync.upsertMember(db, syncContext, values, resultId, members.get(resultId + "/" + member.contributorId), member);
            }
        }
    }

    public long getResultId() {
        return resultId;
    }
}
