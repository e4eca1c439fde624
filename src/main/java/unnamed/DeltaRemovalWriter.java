package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The removal step after a delta or sorted-list merge: media items that the merge left with none
 * of the copy bits 0x405 (local, cloud, pending) are garbage and are deleted.
 */
public final class DeltaRemovalWriter {
    public void flushChanges(SQLiteDatabase db, SyncContext ctx) {
        int removeCount = FileIdColumn.mediaItemsTable().newDeleter(db).where(FileIdColumn.STATE.hasMaskedFlags(0, 1029 | 0x10000)).execute();
        if (removeCount != 0) {
            Logger5.log("DeltaRemovalWriter", "removed garbage count=%s", removeCount);
            ctx.addUri(MediaItemQueries.defaultUri());
            ctx.markDirty(FactoryRegistry.factory12);
        }
    }
}
