/*
 * Applies a fetched list of drive comments to the local database as one transaction step. For each
 * comment it upserts the attached media item and the contributor member, then the comment row,
 * reusing rows already loaded for that drive. The map of previously stored comments is then passed
 * to DriveCommentStore.deleteUnmarked, and the drive's unseen-comment count is recomputed from the
 * stored comment rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DriveCommentsUpdater implements DatabaseTransaction {
    public final long driveId;
    public final CommentsPayload commentsPayload;

    public DriveCommentsUpdater(long miDriveId, CommentsPayload commentsPayload) {
        this.driveId = miDriveId;
        this.commentsPayload = commentsPayload;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext state) {

        // A null payload or a null list becomes an empty list, so the loop does nothing but the
        // deletion and count steps still run.
        List<Comment> comments = this.commentsPayload != null ? this.commentsPayload.comments : null;
        if (comments == null) { comments = Collections.emptyList(); }

        // One ContentValues instance is shared by every member and comment upsert in the loop.
        final ContentValues values = new ContentValues();

        final long driveDbId = MiDriveDbHelper.getOrCreateDriveId(db, state, this.driveId);
        HashMap<Long, CachedComment> commentsById = DriveCommentStore.loadComments(db, driveDbId);
        HashSet<Long> usedCommentIds = new HashSet<>(comments.size());
        HashMap<Long, CacheEntry> membersById = MiDriveMemberSync.loadMembersById(db, driveDbId);
        HashSet<Long> usedMemberIds = new HashSet<>();
        // Caches the media row id per file id so a file attached to several comments is upserted
        // once; e.g. three comments on file 7 cause a single upsertMediaItem call.
        HashMap<Long, Long> mediaIdMap = new HashMap<>();

        for (Comment comment : comments) {
            if (comment == null) { continue; }
            Long mediaItemId = null;
            if (comment.mediaItem != null) {
                Long fileId = comment.mediaItem.fileId;
                // A null fileId is a valid HashMap key, so media items without a file id share one
                // cached row id.
                mediaItemId = mediaIdMap.get(fileId);
                if (mediaItemId == null) {
                    mediaItemId = MediaItemMergeHelper.upsertMediaItem(db, state, comment.mediaItem, 3);
                    mediaIdMap.put(fileId, mediaItemId);
                }
            }
            if (comment.contributor != null) {
                Long contributorId = comment.contributor.contributorId;
                // HashSet.add returns false for a repeat, so each contributor id is upserted only
                // once per pass, using the first comment's contributor data.
                if (usedMemberIds.add(contributorId)) {
                    CacheEntry member = membersById.get(contributorId);
                    MiDriveMemberSync.upsertMember(db, state, values, driveDbId, member, comment.contributor);
                }
            }
            Long commentId = comment.id;
            // A comment id repeated in the payload is written only on its first occurrence; later
            // duplicates are ignored.
            if (usedCommentIds.add(commentId)) {
                CachedComment commentRow = commentsById.get(commentId);
                DriveCommentStore.upsertComment(db, state, values, driveDbId, commentRow, comment, mediaItemId);
            }
        }

        DriveCommentStore.deleteUnmarked(db, state, commentsById);
        updateUnseenCount(db, driveDbId);
    }

    /**
     * Counts the drive's comment rows flagged new, subtracts the drive's locally viewed count (0
     * if the drive row is missing) and stores the result only when positive; e.g. 5 new and 2
     * viewed stores 3, while 2 new and 5 viewed leaves the column unchanged.
     */
    public final void updateUnseenCount(SQLiteDatabase db, long miDriveId) {
        int hasNewCommentCount = new QueryBuilder2()
                .setTable("mi_drive_comments")
                .whereEquals("mi_drive_comment_mi_drive_id", miDriveId)
                .whereNotZero("mi_drive_comment_is_new")
                .count(db);
        Cursor viewedCountCursor = new QueryBuilder2()
                .setTable("mi_drives")
                .whereEquals("mi_drive_id", miDriveId)
                .queryTable(db, new String[]{"mi_drive_locally_viewed_comments"});
        int viewedCount;
        try {
            viewedCount = viewedCountCursor.moveToNext() ? viewedCountCursor.getInt(0) : 0;
        } finally {
            viewedCountCursor.close();
        }
        int unviewedCount = hasNewCommentCount - viewedCount;
        if (unviewedCount > 0) {
            ContentValues values = new ContentValues();
            values.put("mi_drive_unseen_comments", unviewedCount);
            new QueryBuilder2()
                    .setTable("mi_drives")
                    .whereEquals("mi_drive_id", miDriveId)
                    .updateTable(db, values);
        }
    }
}
