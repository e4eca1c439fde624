/*
 * Inserts one local row into the comments table inside a transaction, then runs
 * SendMessageSyncTask with the new row id. The row is written only when accountId exists in
 * ColumnSet and, if an item is given, a matching MiDrive item row exists. An itemId of
 * Long.MIN_VALUE means no item: the item check passes and the item column is left unset.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Date;

public final class CreateLocalItemAction implements ChallengeAction {
    public final long accountId;
    public final long itemId;
    public final String sourceKey;
    /**
     * Reset to Long.MIN_VALUE at the start of run() and left there when the checks fail. That
     * value is still passed to SendMessageSyncTask, and run() returns Ok either way.
     */
    public long insertedId;

    public CreateLocalItemAction(long accountId, long itemId, String comment) {
        this.accountId = accountId;
        this.itemId = itemId;
        this.sourceKey = comment;
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        insertedId = Long.MIN_VALUE;
        // Read before the transaction so one value is used for the whole insert.
        final long now = ServiceLocator.getInstance().getNow();

        ctx.runInTransaction(((db, syncContext) -> insertIfAbsent(now, db, syncContext)));

        new SendMessageSyncTask(insertedId).run(ctx);
        return SyncResult.Ok;
    }

    public final boolean hasLinkedItem(SQLiteDatabase db) {
        if (itemId == Long.MIN_VALUE) return true;

        long count = MiDriveItemsTable.getWritableTable(db)
                .where(MiDriveItemsTable.MI_DRIVE_ID.equal(accountId).and(MiDriveItemsTable.MEDIA_ITEM_ID.equal(itemId)))
                .count();
        return count != 0;
    }

    public final boolean existsInDb(SQLiteDatabase db) {
        long count = ColumnSet.getWritableTable(db).where(ColumnSet.ID.equal(accountId)).count();
        return count != 0;
    }

    public final void insertIfAbsent(long now, SQLiteDatabase db, SyncContext syncContext) {
        if (!existsInDb(db) || !hasLinkedItem(db)) return;
        insertedId = insertRow(db, syncContext, now);
    }

    public final long insertRow(SQLiteDatabase db, SyncContext syncContext, long now) {
        final EntryBuilder values = new EntryBuilder();
        values.putLong(MiDriveCommentsTable.desiredStateColumn, 1L);
        values.putLong(MiDriveCommentsTable.miDriveIdColumn, accountId);
        if (itemId != Long.MIN_VALUE) values.putLong(MiDriveCommentsTable.mediaItemIdColumn, itemId);
        values.putLong(MiDriveCommentsTable.userIdColumn, -1L);
        // The created time is the wall clock plus the value from getNow().
        values.putLong(MiDriveCommentsTable.createdOnColumn, new Date().getTime() + now);
        values.putString(MiDriveCommentsTable.messageColumn, sourceKey);

        long insertedId = CommentsTable.getSchema().newQuery(db).setValues(values).executeInsert();
        // Records the comments content URI in the sync context, on the same path as the insert.
        syncContext.addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
        return insertedId;
    }
}
