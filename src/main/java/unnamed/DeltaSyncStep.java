package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The step after a delta merge: the media items that the delta inserted or updated are marked for
 * their full info (media_item_sync_info), which the sync info task then loads from the cloud in
 * bulk, as the other mergers mark theirs.
 */
public final class DeltaSyncStep {
    public final Collection<Long> insertedIds;
    public final Collection<Long> updatedIds;

    public DeltaSyncStep(Collection<Long> insertedIds, Collection<Long> updatedIds) {
        this.insertedIds = insertedIds;
        this.updatedIds = updatedIds;
    }

    public void apply(SQLiteDatabase db, SyncContext syncContext) {
        ArrayList<Long> ids = new ArrayList<>(insertedIds);
        ids.addAll(updatedIds);
        if (ids.isEmpty()) {
            return;
        }
        FileIdColumn.getTable().update(db).set(new EntryBuilder().putLong(FileIdColumn.SYNC_INFO, 1L)).where(FileIdColumn.ID.in(ids)).execute();
        syncContext.markDirty(FactoryRegistry.syncInfoChange);
    }
}
