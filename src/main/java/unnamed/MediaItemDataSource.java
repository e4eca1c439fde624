/*
 * Merges server media items, indexed by file id, into local rows matched on cloud id. Rows are
 * selected either by cloud id among the media ids or by masked state and sync flags. Both inserted
 * and duplicate rows have their ids recorded through addSyncInfoId. An insert also makes
 * flushChanges mark media items dirty once the merge is written.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaItemDataSource
    extends MediaItemMerger<com.brirotix.serverapi.apis.mediaitems.MediaItem2> {

    /**
     * In this class it is set only by onInserted. Once true, each later flushChanges call marks
     * media items dirty.
     */
    public boolean forceSync;

    public MediaItemDataSource(List<com.brirotix.serverapi.apis.mediaitems.MediaItem2> items) {
        super(indexById(items));
    }

    public static Map<Long, com.brirotix.serverapi.apis.mediaitems.MediaItem2> indexById(List<com.brirotix.serverapi.apis.mediaitems.MediaItem2> items) {
        Map<Long, com.brirotix.serverapi.apis.mediaitems.MediaItem2> result = new HashMap<>(items.size());

        // When file ids repeat, the last item in list order wins, because put overwrites the
        // earlier entry.
        for (com.brirotix.serverapi.apis.mediaitems.MediaItem2 item : items) {
            result.put(item.getFileId(), item);
        }

        return result;
    }

    @Override
    public void flushChanges(SQLiteDatabase db, SyncContext context) {
        // The merge is flushed first, and only then is the dirty mark added.
        super.flushChanges(db, context);

        if (forceSync) {
            context.markDirty(SyncEvent.MEDIA_ITEMS);
        }
    }

    @Override
    public SqlExpression getSelection() {
        // 1 << 13 is 8192 and 1 << 1 is 2. Rows matching these masked flags are selected even when
        // their cloud id is not among the media ids.
        SqlExpression flagsSelection = FileIdColumn.STATE.hasMaskedFlags(129, 1 << 13)
            .and(FileIdColumn.SYNC_FLAGS.hasMaskedFlags(0, 1 << 1));

        return FileIdColumn.CLOUD_ID.in(getMediaIds()).or(flagsSelection);
    }

    @Override
    public Long getMergeId(MediaItemRecord2 source) {
        return source.getCloudId();
    }

    @Override
    public ItemBinder<com.brirotix.serverapi.apis.mediaitems.MediaItem2> createMerger(SyncContext context) {
        return new MediaItemBinder((1 << 7), 1 << 1);
    }

    @Override
    public void onDuplicate(long id, Long mergeId) {
        addSyncInfoId(id);
    }

    @Override
    public void onInserted(long id) {
        forceSync = true;
        addSyncInfoId(id);
    }

}
