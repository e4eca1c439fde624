/*
 * Applies a delta sync response to local media rows. The response is turned into a map from file
 * id to item, which the MediaItemMerger base class is built with, and each entry's delta type is
 * also kept in a static map. The base class uses the selection, merge id, binder and the
 * onDuplicate and onInserted callbacks defined here. onInserted collects inserted row ids. After
 * the parent flush, media items are marked dirty and a DeltaSyncStep runs on the inserted and
 * updated ids.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Writes a delta sync.
 */
public final class MediaDeltaWriter extends MediaItemMerger<MediaItem5> {
  /**
   * Static, so types recorded by any instance stay visible to every later instance; onDuplicate
   * reads it by merge id.
   */
  public static final Map<Long, String> fileTypes = new HashMap<>();
  public final ArrayList<Long> insertedIds = new ArrayList<>();

  public MediaDeltaWriter(DeltaResponse response) {
    super(buildItemMap(response));
  }

  /**
   * A null response or null list yields an empty map. Null entries are skipped, an entry whose
   * mediaItem is null is still stored with a null value, and a repeated fileId keeps the last
   * entry. For example, fileId 5 with type "soft_deleted" sets isRecentlyDeleted, stores {5: item}
   * and records 5 as "soft_deleted".
   */
  public static Map<Long, MediaItem5> buildItemMap(DeltaResponse delta) {
    List<DeltaResponse.DeltaItem> deltaList = delta != null ? delta.delta : null;
    int size = deltaList != null ? deltaList.size() : 0;
    HashMap<Long, MediaItem5> itemHashMap = new HashMap<>(size);
    if (size != 0) {
      for (DeltaResponse.DeltaItem itemStatus : deltaList) {
        if (itemStatus == null) {
          continue;
        }
        if (itemStatus.mediaItem != null) {
          String type = itemStatus.type;
          if (type != null && type.equals("soft_deleted")) {
            // soft-deleted items are flagged as recently deleted
            itemStatus.mediaItem.isRecentlyDeleted = true;
          }
        }
        itemHashMap.put(itemStatus.fileId, itemStatus.mediaItem);
        // remember the delta type per file
        fileTypes.put(itemStatus.fileId, itemStatus.type);
      }
    }
    return itemHashMap;
  }

  @Override public void flushChanges(SQLiteDatabase db, SyncContext syncContext) {
    super.flushChanges(db, syncContext);
    // mark media items as changed
    syncContext.markDirty(SyncEvent.MEDIA_ITEMS);

    // The step gets inserted rows and matched rows separately and is applied on the same database
    // and context.
    DeltaSyncStep nextStep = new DeltaSyncStep(getInsertedIds(), getUpdatedIds());
    nextStep.apply(db, syncContext);
  }

  @Override public SqlExpression getSelection() {
    return FileIdColumn.CLOUD_ID.in(getMergeKeys());
  }

  @Override public Long getMergeId(MediaItemRecord2 c) {
    return c.getCloudId();
  }

  @Override public ItemBinder<MediaItem5> createMerger(SyncContext ctx) {
    return new SyncedMediaWriter(ctx, false);
  }

  @Override public void onDuplicate(long itemId, Long mergeId) {
    // Types other than "deleted" and "soft_deleted", or an unknown merge id, leave the row alone;
    // Objects.equals tolerates the null lookup.
    if (Objects.equals(fileTypes.get(mergeId), "deleted")) {
      addDeleteCloudCopyId(itemId);
    } else if (Objects.equals(fileTypes.get(mergeId), "soft_deleted")) {
      addOtherId(itemId);
    }
  }

  @Override public void onInserted(long rowId) {
    insertedIds.add(rowId);
  }

  /** The rows that this delta inserted. */
  public List<Long> getInsertedIds() {
    // Returns the field itself, so callers see later additions.
    return insertedIds;
  }

  /** The rows that this delta matched, without those it inserted. */
  public List<Long> getUpdatedIds() {
    // removeAll drops every occurrence of an inserted id, e.g. matched [3, 7, 9] with inserted [7]
    // gives [3, 9].
    ArrayList<Long> updated = new ArrayList<>(getIdMap().values());
    updated.removeAll(insertedIds);
    return updated;
  }
}
