/*
 * Merges a map of incoming items, keyed by merge id, into the media-item table as a
 * DatabaseTransaction step. In execute, the existing rows chosen by getSelection are handed on,
 * and mergeItem matches each one to an incoming item by merge id, updating the row only when its
 * bound values differ. Every non-null item that no row matched is then inserted. idMap, filled in
 * both passes, links merge ids to row ids and marks which items are already taken, so a later row
 * with the same merge id goes to onDuplicate. Row ids queued through the add methods are applied
 * in bulk by flushChanges at the end.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class MediaItemMerger<Item> implements DatabaseTransaction {
   /**
    * Incoming items keyed by merge id; an entry with a null value is neither matched nor inserted.
    */
   public final Map<Long, Item> items;
   /**
    * Maps a merge id to the row id it was merged into or inserted as; a key present here means
    * that item is already handled.
    */
   public final HashMap<Long, Long> idMap = new HashMap<>();
   /**
    * Row ids queued by the add methods; each non-empty list becomes one bulk update in
    * flushChanges.
    */
   public ArrayList<Long> syncInfoIds = new ArrayList<>();
   public ArrayList<Long> cloudCopyIds = new ArrayList<>();
   public ArrayList<Long> localCopyIds = new ArrayList<>();
   public ArrayList<Long> deleteCloudIds = new ArrayList<>();
   public ArrayList<Long> otherIds = new ArrayList<>();

   public abstract ItemBinder<Item> createMerger(SyncContext context);

   public abstract SqlExpression getSelection();

   public MediaItemMerger(Map<Long, Item> items) {
      this.items = items;
   }

   @Override
   public final void execute(SQLiteDatabase db, SyncContext context) {
      ItemBinder<Item> merger = createMerger(context);
      Column[] leadingColumns = merger.getLeadingTypes();
      MediaItemRecord3 cursor = new MediaItemRecord3(leadingColumns);
      StatementBinder insertStatement = FileIdColumn.getTable().newQuery(db).setValues(new EntryBuilder().addAll(leadingColumns)).prepare();
      // The id in the where clause is rebound for each row in mergeItem before the statement runs.
      StatementBinder updateStatement = FileIdColumn.getTable().update(db).set(new EntryBuilder().addAll(leadingColumns)).where(FileIdColumn.ID.equal(JsonValue.ofCachedInt(0))).prepare();
      MergeStats stats = new MergeStats();
      SelectQuery query = FileIdColumn.getTable().newCounter(db).where(getSelection());
      // Combines the row id column with the binder's trailing and leading columns for reading each
      // existing row.
      Column[] mediaItemColumns = SortCriteria.concat(new Column[]{FileIdColumn.ID}, merger.getTrailingTypes(), leadingColumns);
      query.queryAs(new MediaItemRecord2(mediaItemColumns)).forEach(new MergeConsumer(this, stats, merger, cursor, updateStatement, context)::accept);
      // This pass must run after the existing rows are processed, because only idMap tells which
      // items were already matched.
      for(Map.Entry<Long, Item> entry : items.entrySet()) {
         Long mergeId = entry.getKey();
         Item item = entry.getValue();
         // For example, items {7: a, 8: b, 9: null}, where a row matched 7: only 8 is inserted,
         // and 9 is skipped because its value is null.
         if (!idMap.containsKey(mergeId) && item != null) {
            merger.bindItem(cursor, item, null);
            cursor.bindValues(insertStatement);
            long id = insertStatement.executeInsert();
            idMap.put(mergeId, id);
            context.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
            onInserted(id);
            Logger5.debug("MediaItemMerger", "new media item id=%d mergeId=%d", id, mergeId);
            ++stats.inserted;
         }
      }
      Logger5.debug("MediaItemMerger", "%s: merge stats=%s", getClass().getName(), stats);
      // Queued flag changes are written only after both the update pass and the insert pass.
      flushChanges(db, context);
   }

   public abstract void onInserted(long id);

   public abstract void onDuplicate(long id, Long mergeId);

   public void flushChanges(SQLiteDatabase db, SyncContext context) {
      Logger5.debug("MediaItemMerger", "%s: after merge syncInfo=%s deleteCloudCopy=%s deleteLocalCopy=%s", getClass().getName(), this.syncInfoIds.size(), this.localCopyIds.size(), this.deleteCloudIds.size());
      if (this.syncInfoIds.size() != 0) {
         // Every queued row gets SYNC_INFO set to 1 in a single statement, and the change is then
         // marked dirty on the context.
         FileIdColumn.getTable().update(db).set(new EntryBuilder().putLong(FileIdColumn.SYNC_INFO, 1L)).where(FileIdColumn.ID.in(this.syncInfoIds)).execute();
         context.markDirty(FactoryRegistry.syncInfoChange);
      }
      if (this.cloudCopyIds.size() != 0) {
         // Bit 16 is ORed into STATE, so the other bits of each row are kept.
         FileIdColumn.getTable().update(db).set(new EntryBuilder().put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(16))).where(FileIdColumn.ID.in(this.cloudCopyIds)).execute();
         context.markDirty(FactoryRegistry.cloudCopyChange);
      }
      if (this.localCopyIds.size() != 0) {
         MediaItemMergeHelper.updateMediaItemFlags(db, context, this.localCopyIds, 0, 3);
      }
      if (this.deleteCloudIds.size() != 0) {
         MediaItemMergeHelper.updateMediaItemFlags(db, context, this.deleteCloudIds, 0, 12);
      }
      if (this.otherIds.size() != 0) {
         MediaItemMergeHelper.addMediaItemFlags(db, context, this.otherIds, 65536, 0);
      }
   }

   public final void mergeItem(MergeStats stats, ItemBinder merger, MediaItemRecord3 cursor, StatementBinder updateStatement, SyncContext context, MediaItemRecord2 record) throws Exception {
      // Rows without a merge id get one chance through resolveNullMergeId; if that also gives
      // null, the row is skipped and not counted in stats.
      Long mergeId = this.getMergeId(record);
      if (mergeId == null) {
         mergeId = this.resolveNullMergeId(this.items, record);
         if (mergeId == null) {
            return;
         }
         Logger5.debug("MediaItemMerger", "handleNullMergeId successful, merging...");
      }
      long id = record.getId();
      Item item = this.items.get(mergeId);
      // The first row seen for a merge id with a non-null item is merged; any later row with the
      // same merge id, or a row whose item is absent, is counted as missing.
      if (!this.idMap.containsKey(mergeId) && item != null) {
         merger.bindItem(cursor, item, record);
         // The row is written only when the bound values differ from the stored ones; otherwise it
         // counts as unchanged.
         if (!cursor.sameValuesAs(record)) {
            cursor.bindValues(updateStatement);
            updateStatement.bindLong(0, id);
            int updated = updateStatement.executeUpdateDelete();
            context.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
            Logger5.debug("MediaItemMerger", "update media item, updated: %d, id=%d mergeId=%d", updated, id, mergeId);
            ++stats.updated;
         } else {
            ++stats.unchanged;
         }
         // Recorded in both cases, so the insert pass skips this item and later rows with this
         // merge id count as duplicates.
         this.idMap.put(mergeId, id);
      } else {
         Logger5.debug("MediaItemMerger", "duplicate or missing media item id=%d mergeId=%s", id, mergeId.toString());
         this.onDuplicate(id, mergeId);
         ++stats.missing;
      }
   }

   /**
    * Hook for rows whose merge id is null; the default returns null, which makes mergeItem skip
    * the row.
    */
   public Long resolveNullMergeId(Map<Long, Item> items, MediaItemRecord2 record) {
      return null;
   }

   public abstract Long getMergeId(MediaItemRecord2 item);

   public final Map<Long, Item> getItems() {
      return this.items;
   }

   public final Collection<Long> getMediaIds() {
      // The key set is a live view of items, and getMergeKeys returns the same view.
      return this.items.keySet();
   }

   public final Collection<Long> getMergeKeys() {
      return this.items.keySet();
   }

   public final Map<Long, Long> getIdMap() {
      return this.idMap;
   }

   public final void addSyncInfoId(long id) {
      this.syncInfoIds.add(id);
   }

   public final void addLocalCopyId(long id) {
      this.localCopyIds.add(id);
   }

   public final void addDeleteCloudId(long id) {
      // Queues into cloudCopyIds, the list whose rows get bit 16 ORed into STATE in flushChanges.
      this.cloudCopyIds.add(id);
   }

   public final void addDeleteCloudCopyId(long id) {
      // Queues into deleteCloudIds, the list that is passed to updateMediaItemFlags with 0 and 12.
      this.deleteCloudIds.add(id);
   }

   public final void addOtherId(long id) {
      this.otherIds.add(id);
   }

   /**
    * Runs mergeItem and rethrows any throwable unchanged, checked ones included, so the call can
    * be used where checked exceptions cannot be declared.
    */
   public static void mergeSafely(MediaItemMerger mediaItemMerger, MergeStats mergeStats, ItemBinder itemBinder, MediaItemRecord3 mediaItemRecord3, StatementBinder statementBinder, SyncContext syncContext, MediaItemRecord2 mediaItemRecord2) {
      try {
         mediaItemMerger.mergeItem(mergeStats, itemBinder, mediaItemRecord3, statementBinder, syncContext, mediaItemRecord2);
      } catch (Throwable thrown) {
         // rethrow never returns; the throw keyword only lets the compiler see that this method
         // ends here.
         throw rethrow(thrown);
      }
   }

   // Throws the given throwable without the compiler's checked-exception check.
   private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
      throw (T) x;
   }

   /**
    * Counters for one execute run, logged when it finishes.
    */
   public static class MergeStats {
      public int missing;
      public int updated;
      public int unchanged;
      public int inserted;

      public MergeStats() {
      }

      @Override
      public String toString() {
         return "{missing=" + this.missing + " updated=" + this.updated + " unchanged=" + this.unchanged + " inserted=" + this.inserted + "}";
      }
   }

}
