/*
 * Inside a transaction, writes a drive's cover item id and cover position into the row whose ID
 * equals the drive id, ORing bit 8 into its sync flags. Only when a row changed does it record the
 * drives content URI and mark MI_DRIVES_CHANGED.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class MediaItemMigration implements ChallengeAction, DatabaseTransaction {
    public MiDriveCoverArgs store;

    public MediaItemMigration(MiDriveCoverArgs mediaItem) {
        store = mediaItem;
    }

    /**
     * These three accessors return, in order, the drive id, the cover item id and the cover
     * position from the stored arguments.
     */
    private long getTimestamp() {
        return store.getMiDriveId();
    }
    public final long getRevision() {
        return store.getCoverItemId();
    }
    public final byte[] getHash() {
        return store.getCoverPosition();
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext context) {
        EntryBuilder values = new EntryBuilder()
                .putLong(ColumnSet.COVER_ITEM_ID, getRevision())
                .putBytes(ColumnSet.COVER_BLOB, getHash());
        Column flags = ColumnSet.SYNC_FLAGS;
        EntryBuilder update = values.put(flags, flags.bitOr(8));
        if (ColumnSet.update().on(db)
                .where(ColumnSet.ID.equal(getTimestamp()))
                .set(update)
                .execute() != 0) {
            context.addUri(com.brirotix.provider.ProviderContract.MiDrivesContract.CONTENT_URI);
            context.markDirty(SyncEvent.MI_DRIVES_CHANGED);
        }
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        return SyncResult.Ok;
    }
}
