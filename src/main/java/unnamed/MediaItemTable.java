/*
 * Merges a batch of media items into the local database, indexing the incoming items by file id.
 * It records the id of every inserted or duplicate row for sync info. An insertion sets
 * forceRefresh, and flushChanges then marks media items dirty after the base flush has run.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaItemTable extends MediaItemMerger<MediaItem2> {

    public boolean forceRefresh;

    public MediaItemTable(List<MediaItem2> mediaList) {
        super(indexById(mediaList));
    }

    private static Map<Long, MediaItem2> indexById(List<MediaItem2> mediaList) {
        Map<Long, MediaItem2> index = new HashMap<Long, MediaItem2>();
        for (MediaItem2 media : mediaList) {
            if (media == null) {
                continue;
            }
            // Null entries are skipped, and items sharing a file id collapse to the last one in
            // list order.
            index.put(media.getFileId(), media);
        }
        return index;
    }

    @Override
    public void flushChanges(SQLiteDatabase database, SyncContext syncContext) {
        super.flushChanges(database, syncContext);
        if (forceRefresh) {
            syncContext.markDirty(FactoryRegistry.MEDIA_ITEMS);
        }
    }

    @Override
    public SqlExpression getSelection() {
        return Queries.MEDIA.byIds(getMediaIds());
    }

    @Override
    public Long getMergeId(MediaItemRecord2 record) {
        // Local records are paired with incoming items through their cloud id.
        return record.getCloudId();
    }

    @Override
    public ItemBinder<MediaItem2> createMerger(SyncContext syncContext) {
        return new MediaItemBinder(0, 0);
    }

    @Override
    public void onDuplicate(long id, Long fileId) {
        // A duplicate still records its id for sync info but, unlike an insert, does not force a
        // refresh.
        addSyncInfoId(id);
    }

    @Override
    public void onInserted(long id) {
        forceRefresh = true;
        addSyncInfoId(id);
    }
}
