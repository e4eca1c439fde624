/*
 * Merges a full list of remote media items into local rows through MediaItemMerger, keyed by file
 * id. Rows are selected when their cloud id is among the keys or when their flag columns match
 * fixed masks. Every duplicate or inserted row has its id added for sync info. Any insert sets
 * needsPurge, which makes the flush also mark media items dirty.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaItemListWriter extends MediaItemMerger<MediaItem2> {
  public boolean needsPurge;

  public MediaItemListWriter(List<MediaItem2> remoteItems) {
    super(toItemMap(remoteItems));
  }

  /**
   * remoteItems must not be null; a repeated file id keeps the last item.
   */
  private static Map<Long, MediaItem2> toItemMap(List<MediaItem2> remoteItems) {
    HashMap<Long, MediaItem2> map = new HashMap<>(remoteItems.size());
    for (MediaItem2 item : remoteItems) {
      map.put(item.getFileId(), item);
    }
    return map;
  }

  @Override public void flushChanges(SQLiteDatabase db, SyncContext syncContext) {
    super.flushChanges(db, syncContext);
    if (needsPurge) {
      // mark media items as changed
      syncContext.markDirty(SyncEvent.MEDIA_ITEMS);
    }
  }

  @Override public SqlExpression getSelection() {
    SqlExpression metadataSelection = FileIdColumn.SYNC_INFO.hasMaskedFlags(8193, 0)
        .and(FileIdColumn.DESIRED_STATE.hasMaskedFlags(0, 32));
    // The OR also selects rows whose cloud id is not in this list, when both mask checks hold.
    return FileIdColumn.CLOUD_ID.in(getMergeKeys()).or(metadataSelection);
  }

  @Override public Long getMergeId(MediaItemRecord2 c) {
    return c.getCloudId();
  }

  @Override public ItemBinder<MediaItem2> createMerger(SyncContext ctx) {
    return new MediaItemBinder(8192, 32);
  }

  /**
   * Both duplicates and newly inserted rows get their sync info recorded by id.
   */
  @Override public void onDuplicate(long itemId, Long mergeId) {
    addSyncInfoId(itemId);
  }

  @Override public void onInserted(long rowId) {
    // Stays true once set, so one insert is enough to trigger the dirty mark in flushChanges.
    needsPurge = true;
    addSyncInfoId(rowId);
  }
}
