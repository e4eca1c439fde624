/*
 * Merges FileSnapshot records keyed by file name. A record's merge id is the hash of its file
 * name. Selection is limited by a STATE flag test, and the writer comes from MediaFileWriter. Any
 * insert queues the cloud id for deletion and sets the migrated flag. The next flushChanges then
 * marks two extra factories dirty.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public final class MediaItemCache extends MediaItemMerger<FileSnapshot> {
    /**
     * Set by onInserted and never cleared here, so once true it stays true for the life of the
     * instance.
     */
    public boolean migrated;

    public MediaItemCache(Map<Long, FileSnapshot> map) {
        super(map);
    }

    
    @Override
    public void flushChanges(SQLiteDatabase sQLiteDatabase, SyncContext syncContext) {
        super.flushChanges(sQLiteDatabase, syncContext);
        if (this.migrated) {
            // Runs after the superclass flush, so these markings are added on top of whatever the
            // base merge already marked.
            syncContext.markDirty(FactoryRegistry.factory05);
            syncContext.markDirty(FactoryRegistry.factory10);
        }
    }

    public boolean isMigrated() {
        return this.migrated;
    }

    
    @Override
    public SqlExpression getSelection() {
        // Limits merging to rows whose STATE passes a mask test with flag 4 and expected value 0.
        return FileIdColumn.STATE.hasMaskedFlags(4, 0);
    }

    
    @Override
    public Long getMergeId(MediaItemRecord2 mediaItemRecord) {
        String fileName = mediaItemRecord.getFileName();
        // The key is the name's String hash, so two different names with equal hashes share a
        // merge id. A record with no file name gets null.
        return fileName != null ? Long.valueOf((long) fileName.hashCode()) : null;
    }

    
    @Override
    public ItemBinder<FileSnapshot> createMerger(SyncContext syncContext) {
        return new MediaFileWriter();
    }

    
    @Override
    public void onInserted(long j) {
        // Queues the cloud id for deletion and sets migrated, which makes flushChanges mark
        // factory05 and factory10 dirty.
        addDeleteCloudId(j);
        this.migrated = true;
    }

    
    @Override
    public void onDuplicate(long j, Long l) {
    }
}
