/*
 * Adapts the generic media item merger to MediaStore records. It chooses which database rows take
 * part, maps each row to its MediaStore id, and falls back to file-name matching when a row lacks
 * that id. Each insert passes the id to addDeleteCloudId and sets merged, while a duplicate passes
 * it to addDeleteCloudCopyId instead. After the base flush, a merge that inserted anything marks
 * two factories dirty in the sync context.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public final class MediaStoreItemMerger extends MediaItemMerger<MediaRecord> {
    public final boolean includeExtra;
    public boolean merged;

    public MediaStoreItemMerger(Map<Long, MediaRecord> map, boolean includeExtra) {
        super(map);
        this.includeExtra = includeExtra;
    }

    @Override // unnamed.MediaItemMerger
    public void flushChanges(SQLiteDatabase database, SyncContext syncContext) {
        super.flushChanges(database, syncContext);
        // merged is set only by onInserted, so the factories are marked dirty only after at least
        // one insert.
        if (this.merged) {
            syncContext.markDirty(FactoryRegistry.factory05);
            syncContext.markDirty(FactoryRegistry.factory10);
        }
    }

    @Override // unnamed.MediaItemMerger
    public SqlExpression getSelection() {
        SqlExpression column = FileIdColumn.LOCAL_ITEM_ID;
        // Matches rows whose MediaStore id (the merge id) is among the media ids or is null.
        // includeExtra widens this with a flag test.
        SqlExpression or = column.in(getMediaIds()).or(column.isNull());
        return this.includeExtra ? or.or(FileIdColumn.STATE.hasMaskedFlags(4, 0)) : or;
    }

    @Override // unnamed.MediaItemMerger
    public Long getMergeId(MediaItemRecord2 mediaItemRecord2) {
        return mediaItemRecord2.getMergeId();
    }

    @Override // unnamed.MediaItemMerger
    public Long resolveNullMergeId(Map<Long, MediaRecord> map, MediaItemRecord2 mediaItemRecord2) {
        // Name matching is tried only when hasBit1 is false and hasBit131072 is true for the
        // state; other rows get null.
        int state = mediaItemRecord2.getState();
        if (FlagChecks.hasBit1(state) || !FlagChecks.hasBit131072(state)) {
            return null;
        }
        Logger5.debug("MergeMediaStoreItems", "handleNullMergeId fileName: %s", mediaItemRecord2.getFileName());
        // match by the last path segment against the item's file name
        for (MediaRecord mediaRecord : map.values()) {
            if (mediaRecord != null) {
                // The first record whose last path segment equals the file name wins, e.g. a path
                // ending in /IMG_1.jpg matches IMG_1.jpg; null records are skipped.
                String[] split = mediaRecord.getPath().split("/");
                if (split[split.length - 1].equals(mediaItemRecord2.getFileName())) {
                    Logger5.debug("MergeMediaStoreItems", "matching path: %s", mediaRecord.getPath());
                    return mediaRecord.getId();
                }
            }
        }
        return null;
    }

    @Override // unnamed.MediaItemMerger
    public ItemBinder<MediaRecord> createMerger(SyncContext syncContext) {
        return new MediaRecordMerger();
    }

    @Override // unnamed.MediaItemMerger
    public void onDuplicate(long id, Long existingId) {
        addDeleteCloudCopyId(id);
    }

    @Override // unnamed.MediaItemMerger
    public void onInserted(long id) {
        addDeleteCloudId(id);
        this.merged = true;
    }

    public boolean isMerged() {
        return this.merged;
    }
}
