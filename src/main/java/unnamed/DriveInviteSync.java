package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DriveInviteSync implements DatabaseTransaction {
   public final DriveInvitesHolder invitesHolder;

   public DriveInviteSync(DriveInvitesHolder invitesHolder) {
      this.invitesHolder = invitesHolder;
   }

   @Override
   public void execute(SQLiteDatabase db, SyncContext context) {
      DriveInvitesHolder holder = this.invitesHolder;
      List invites;
      if (holder != null) {
         invites = holder.driveInvites;
      } else {
         invites = null;
      }

      // A null holder or list counts as no invites, so every cached drive left untouched
      // ends up flagged deleted.
      if (invites == null) {
         invites = Collections.emptyList();
      }

      ContentValues values = new ContentValues();
      HashMap drives = MiDriveDbHelper.loadAllDrives(db);
      HashSet seenCollections = new HashSet(invites.size());
      HashMap members = MiDriveMemberSync.loadMembersByPath(db);
      // The capacities are sizing hints only. The sets track which collections and member keys
      // were already handled.
      HashSet seenMembers = new HashSet(invites.size() * 10);
      Iterator iterator = invites.iterator();

      long driveRowId;
      while(true) {
         Long collectionId;
         CollectionInvite invite;
         do {
            do {
               do {
                  if (!iterator.hasNext()) {
                     // drives and members that no invite referenced are marked for deletion
                     HashSet removedDriveIds = new HashSet(drives.size());
                     HashSet listDriveIds = new HashSet(drives.size());
                     iterator = drives.values().iterator();

                     CachedDrive drive;
                     while(iterator.hasNext()) {
                        drive = (CachedDrive)iterator.next();
                        // A drive with no invite key is the drive list's (joined or owned), which
                        // its own sync keeps with its members, as that sync keeps the invitations.
                        if (drive.inviteKey == null) {
                           drive.touched = true;
                           listDriveIds.add(drive.id);
                        }
                        // A drive counts as unreferenced only when no invite touched it by this
                        // point.
                        if (!drive.touched) {
                           drive.deleted = true;
                           removedDriveIds.add(drive.id);
                        }
                     }

                     iterator = members.values().iterator();

                     while(iterator.hasNext()) {
                        CacheEntry member = (CacheEntry)iterator.next();
                        // Members of the drive list's drives (createdAt) are kept; those of removed drives and
                        // those that an invitation no longer names stay unmarked.
                        if (listDriveIds.contains(member.createdAt)) {
                           member.dirty = true;
                        }
                     }

                     // The maps reach the delete calls with their flags already set.
                     MiDriveDbHelper.deleteUnvisitedDrives(db, context, drives);
                     MiDriveMemberSync.deleteUnmatchedMembers(db, context, members);
                     return;
                  }

                  invite = (CollectionInvite)iterator.next();
               } while(invite == null);
            } while(invite.drive == null);

            collectionId = invite.drive.collectionId;
         } while(!seenCollections.add(collectionId));

         driveRowId = MiDriveDbHelper.upsertDrive(db, context, values, (CachedDrive)drives.get(collectionId), invite.drive, invite.inviteKey, 2);
         List contributors = invite.drive.contributors;
         Object contributorList = contributors;
         if (contributors == null) {
            contributorList = Collections.emptyList();
         }

         Iterator memberIterator = ((List)contributorList).iterator();

         memberLoop:
         while(true) {
            FamilyMember contributor;
            do {
               do {
                  if (!memberIterator.hasNext()) {
                     break memberLoop;
                  }

                  contributor = (FamilyMember)memberIterator.next();
               } while(contributor == null);
            } while(!seenMembers.add(driveRowId + "/" + contributor.contributorId));

            MiDriveMemberSync.upsertMember(db, context, values, driveRowId, (CacheEntry)members.get(driveRowId + "/" + contributor.contributorId), contributor);
         }
      }
   }
}
