package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reset the unseen comment counter(s) of a drive or media item.
 */
public final class ResetUnseenComments implements ChallengeAction, DatabaseTransaction {
    /**
     * Long.MIN_VALUE here means no media item was given; every method treats it as "act on the
     * whole drive".
     */
    public final long driveId;
    public final long mediaItemId;

    /** Create a drive unseen comments reset action. */
    public ResetUnseenComments(long driveId) {
        this.driveId = driveId;
        this.mediaItemId = Long.MIN_VALUE;
    }

    /** Create a media item unseen comments reset action. */
    public ResetUnseenComments(long driveId, long mediaItemId) {
        this.driveId = driveId;
        this.mediaItemId = mediaItemId;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {
        // A zero result means no counter changed; the access flags, the is_new flags and the URI
        // notifications are then all left untouched.
        if (resetCounters(db, driveId, mediaItemId) > 0) {
            // This must run before clearNewComments: in drive mode it finds items through comments
            // still flagged new, so clearing first would select nothing.
            updateItemCommentAccess(db);
            // The drive-level access flag is set only in whole-drive mode; an item reset flags
            // just the item.
            if (mediaItemId == Long.MIN_VALUE) {
                updateDriveCommentAccess(db);
            }

            clearNewComments(db);
            ctx.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
            ctx.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            ctx.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
            ctx.markDirty(FactoryRegistry.factory26);
        }
    }

    /** This is a local state update. */
    @Override
    public SyncResult run(TaskContext ctx) {
        // Without a network connection nothing is queued, yet the result is still Ok, so the reset
        // is not retried.
        if (Utilities.isNetworkConnected()) {
            ctx.runInTransaction(this);
        }

        return SyncResult.Ok;
    }

    /**
     * Reset the `is new` flags for the comments in the drive/media item.
     */
    public final void clearNewComments(SQLiteDatabase db) {
        QueryBuilder2 builder = new QueryBuilder2()
            .setTable("mi_drive_comments")
            .whereEquals("mi_drive_comment_mi_drive_id", driveId)
            .whereNotZero("mi_drive_comment_is_new");

        // With no media item, every new comment of the drive is cleared.
        if (mediaItemId != Long.MIN_VALUE) {
            builder.whereEquals("mi_drive_comment_media_item_id", mediaItemId);
        }

        ContentValues values = new ContentValues();
        values.put("mi_drive_comment_is_new", false);
        builder.updateTable(db, values);
    }

    /**
     * Decrease unseen comment counter in database.
     *
     * <p>Subtract the amount of new comments in the media item from the `unseen comments` counter
     * of the drive and store it as its `locally viewed comments` counter.</p>
     *
     * @return the number of new comments in the item, or 0 if nothing was changed
     */
    public final int resetUnseenComments(SQLiteDatabase db, long driveId, long mediaItemId) {
        int commentsInItem = new QueryBuilder2()
            .setTable("mi_drive_comments")
            .whereEquals("mi_drive_comment_media_item_id", mediaItemId)
            .whereNotZero("mi_drive_comment_is_new")
            .count(db);

        // No new comments in the item means nothing to subtract, and migrate then does nothing.
        if (commentsInItem == 0) {
            return 0;
        }

        QueryBuilder2 builder = new QueryBuilder2()
            .setTable("mi_drives")
            .whereEquals("mi_drive_id", driveId);

        Cursor cursor = builder.queryTable(db, new String[]{"mi_drive_unseen_comments"});

        try {
            // A missing drive row counts as "nothing changed".
            if (!cursor.moveToNext()) {
                return 0;
            }

            final int unseenCommentsInDrive = cursor.getInt(0);
            // Example: the drive has 5 unseen and the item has 2 new, so unseen becomes 3 and the
            // locally viewed counter is set to 2.
            final int newUnseenCommentsInDrive = unseenCommentsInDrive - commentsInItem;

            // A negative result is logged and nothing is written; returning 0 also makes migrate
            // skip all follow-up work.
            if (newUnseenCommentsInDrive < 0) {
                Logger5.e("ResetUnseenComments", "Trying to decrease unseen comments counter below zero! driveId: " + driveId + "; mediaItemId: " + mediaItemId);
                return 0;
            }

            ContentValues values = new ContentValues();
            values.put("mi_drive_unseen_comments", newUnseenCommentsInDrive);
            // This overwrites the locally viewed counter with the item's count; it does not add to
            // it.
            values.put("mi_drive_locally_viewed_comments", commentsInItem);
            builder.updateTable(db, values);
        } finally {
            cursor.close();
        }

        return commentsInItem;
    }

    /**
     * Mark all unseen comments as viewed in the database.
     *
     * <p>This also resets the unseen comment counter of the drive and transfers the amount of
     * comments to the `locally viewed comments` counter.</p>
     */
    public final int markUnseenCommentsViewed(SQLiteDatabase db, long driveId) {
        QueryBuilder2 builder = new QueryBuilder2()
            .setTable("mi_drives")
            .whereEquals("mi_drive_id", driveId);

        Cursor cursor = builder.queryTable(db, new String[]{"mi_drive_unseen_comments"});
        final int unseenComments;

        try {
            // A missing drive row reads as 0 unseen comments.
            unseenComments = cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }

        ContentValues values = new ContentValues();
        // Unseen is set to 0 even if it was already 0; locally viewed is overwritten only when
        // there was something to move.
        values.put("mi_drive_unseen_comments", 0);

        if (unseenComments > 0) {
            values.put("mi_drive_locally_viewed_comments", unseenComments);
        }

        builder.update(db, "mi_drives", values);
        // The return value is above 0 only if there were unseen comments, and that gates the rest
        // of migrate.
        return unseenComments;
    }

    /**
     * Flag the drive items with new comments for a sync of their comments access info.
     */
    public final void updateItemCommentAccess(SQLiteDatabase db) {
        QueryBuilder2 builder;

        // Item mode flags that one item whether or not it has new comments.
        if (mediaItemId != Long.MIN_VALUE) {
            builder = new QueryBuilder2()
                .setTable("mi_drive_items")
                .whereEquals("mi_drive_item_mi_drive_id", driveId)
                .whereEquals("mi_drive_item_media_item_id", mediaItemId);

            ContentValues values = new ContentValues();
            values.put("mi_drive_item_sync_comments_access_info", 1);
            builder.updateTable(db, values);
        } else {
            // Grouping by media item gives each item with new comments in the drive once.
            QueryBuilder2 commentsQuery = new QueryBuilder2()
                .setTable("mi_drive_comments")
                .whereEquals("mi_drive_comment_mi_drive_id", driveId)
                .whereNotZero("mi_drive_comment_is_new")
                .groupBy("mi_drive_comment_media_item_id");

            Cursor cursor = commentsQuery.queryTable(db, new String[]{"mi_drive_comment_media_item_id"});
            List<Long> itemIds = new ArrayList<>();

            try {
                while (cursor.moveToNext()) {
                    itemIds.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }

            // No item has new comments, so there is nothing to flag, and whereIn is never given an
            // empty list.
            if (itemIds.size() == 0) {
                return;
            }

            builder = new QueryBuilder2()
                .setTable("mi_drive_items")
                .whereEquals("mi_drive_item_mi_drive_id", driveId)
                .whereIn("mi_drive_item_media_item_id", itemIds);

            ContentValues values = new ContentValues();
            values.put("mi_drive_item_sync_comments_access_info", 1);
            builder.updateTable(db, values);
        }
    }

    /** Flag the drive for a sync of its comments access info. */
    public final void updateDriveCommentAccess(SQLiteDatabase db) {
        QueryBuilder2 builder = new QueryBuilder2()
            .setTable("mi_drives")
            .whereEquals("mi_drive_id", driveId);

        ContentValues values = new ContentValues();
        values.put("mi_drive_sync_comments_access_info", 1);
        builder.updateTable(db, values);
    }

    /**
     * Resets the counters of the whole drive, or of the media item when one is given.
     */
    public final int resetCounters(SQLiteDatabase db, long driveId, long mediaItemId) {
        // Long.MIN_VALUE selects the whole-drive reset; any other id resets just that item.
        if (mediaItemId == Long.MIN_VALUE) {
            return markUnseenCommentsViewed(db, driveId);
        } else {
            return resetUnseenComments(db, driveId, mediaItemId);
        }
    }
}
