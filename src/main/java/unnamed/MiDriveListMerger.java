/*
 * Merges a fetched list of drives and their contributors into the local database. It loads the
 * stored drives and members, upserts each drive from the response once per id and each contributor
 * once per host/contributor key, then flags records and passes both cached maps to the delete
 * helpers. A null response, midrives or mediaLists is treated as an empty list, so the stored
 * records still reach the delete step.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiDriveListMerger implements DatabaseTransaction {
    public final MiDriveHolder response;

    public MiDriveListMerger(MiDriveHolder response) { this.response = response; }

    @Override
    public void execute(SQLiteDatabase db, final SyncContext sync) {
        // Any null link in the chain gives null here, which becomes an empty list below.
        final List<PhotoCollection> drives 
            = response!=null && response.midrives!=null? response.midrives.mediaLists : null;
        final List<PhotoCollection> details = drives==null? Collections.emptyList() : drives;
        Logger5.info("MergeMiDriveListResponse", "midrive list count=%s", details.size());

        //prepare mi drive cache
        ContentValues          values   = new ContentValues();
        HashMap<Long, CachedDrive>  cache    = MiDriveDbHelper.loadAllDrives(db);
        // A drive id repeated in the response is upserted only the first time it appears.
        Set<Long>              visited  = new HashSet<>(details.size());
        HashMap<String, CacheEntry> cached   = MiDriveMemberSync.loadMembersByPath(db);
        Set<String>            matched  = new HashSet<>(details.size() * 10);
        //upsert mi drive personal information
        for(PhotoCollection drive : details) {
            //skip null drive details
            if(drive == null)                                                       continue;
            //skip the visited mi drive
            final Long driveId = drive.collectionId;
            if(!visited.add(driveId))                                               continue;
            // cache.get is null for an id not yet stored; the returned host value keys that
            // drive's members.
            final long host = MiDriveDbHelper.upsertDrive(db, sync, values, cache.get(driveId), drive, null, 1);
            //upsert mi drive member relationship
            final List<FamilyMember>
                   members = drive.contributors==null?Collections.emptyList() : drive.contributors;
            for(FamilyMember member : members) {
                if(member == null)                                                  continue;
                // For example host 5 and contributor 12 give the key 5/12, used both to find the
                // cached member and to skip repeats.
                final String memberId = host + "/" + member.contributorId;
                if(!matched.add(memberId))                                          continue;
                MiDriveMemberSync.upsertMember(db, sync, values, host, cached.get(memberId), member);
            }
        }
        //remove or mark removable obsolete mi drive and its members
        Set<Long> mirrored = new HashSet<>(cache.size());
        // Records with a non-null inviteKey are flagged touched and their ids collected. This
        // happens before the delete calls below, which read these flags.
        for(CachedDrive record : cache.values())  if(record.inviteKey != null) {
            record.touched = true;
            mirrored.add(record.id);
        }
        // Members whose createdAt value is one of the flagged drive ids are marked dirty.
        for(CacheEntry entry : cached.values())     if(mirrored.contains(entry.createdAt))
                                                                   entry.dirty = true;
        // Drives are handled before members, both after all flags are set.
        MiDriveDbHelper.deleteUnvisitedDrives(db, sync, cache);
        MiDriveMemberSync.deleteUnmatchedMembers(db, sync, cached);
    }
}
