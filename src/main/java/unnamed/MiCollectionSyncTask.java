/*
 * Sync action that sends pending removals of collection items to the cloud. Each pass of run
 * purges garbage item records in a transaction. It then loads up to 100 items whose state has bit
 * 8 set, grouped by their collection's cloud id, and sends one bulk DELETE per collection. run
 * returns Ok when nothing is pending, or the first result that is not Ok. The per-item results
 * decide whether local rows are deleted or have bit 8 cleared, each in its own transaction, while
 * the task's write lock is held.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract.DelegateContract;
import com.brirotix.provider.ProviderContract.LegacyDelegateContract;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public final class MiCollectionSyncTask implements ChallengeAction {
  private static final String LOGTAG = "SyncRemoveFromMiCollection";
  private static final String COLLECTION_ITEMS_TABLE = "collection_items";
  private static final String COLLECTIONS_TABLE = "collections";
  /**
   * Row cap per pass, counted over all collections together. For example, 250 pending items take
   * passes of 100, 100 and 50.
   */
  private static final int MAX_CACHED_UPDATES = 100;

  /**
   * Item cloud ids waiting to be removed from one collection.
   */
  public static class PendingItems {
    public ArrayList<Long> cloudItemIds = new ArrayList<>();
  }

  @Override public SyncResult run(TaskContext task) {
    SyncResult status = SyncResult.Ok;
    // Passes repeat until loadPendingItems finds nothing. This relies on handled items being
    // deleted or having bit 8 cleared, so that they leave the pending set.
    while (true) {
      task.runInTransaction(MiCollectionSyncTask::deleteGarbageRecords);

      LongSparseArray<PendingItems> pendingItemMap = loadPendingItems(task);
      if (pendingItemMap == null || pendingItemMap.size() == 0) {
        return SyncResult.Ok;
      }

      for (int i = 0; i < pendingItemMap.size(); ++i) {
        status = syncCollection(task, pendingItemMap.keyAt(i), pendingItemMap.valueAt(i));
        if (status != SyncResult.Ok) {
          return status;
        }
      }
    }
  }

  public final LongSparseArray<PendingItems> loadPendingItems(TaskContext task) {
    SQLiteDatabase db = task.getDatabase();
    // The join gives each pending item row the cloud id of its parent collection.
    String table = String.format(Locale.US, "%s JOIN %s ON %s = %s", COLLECTION_ITEMS_TABLE, COLLECTIONS_TABLE,
        LegacyDelegateContract.qualifyColumn("collection_id"), DelegateContract.normalizeName("_id"));
    LongSparseArray<PendingItems> pendingItemMap = null;
    // Column 0 is the collection cloud id and column 1 is the item cloud id. Sorting by collection
    // cloud id keeps rows of one collection next to each other.
    Cursor cursor = new QueryBuilder2()
        .whereBitAnd(LegacyDelegateContract.qualifyColumn("state"), 8)
        .whereNotNull(LegacyDelegateContract.qualifyColumn("cloud_id"))
        .whereNotNull(DelegateContract.normalizeName("cloud_id"))
        .orderAsc(DelegateContract.normalizeName("cloud_id"))
        .queryDatabase(db, table,
            new String[] {
                DelegateContract.normalizeName("cloud_id"),
                LegacyDelegateContract.qualifyColumn("cloud_id")
            });
    try {
      // The map is created only when rows exist, so an empty result returns null, and run treats
      // null as nothing pending.
      if (cursor.getCount() > 0) {
        pendingItemMap = new LongSparseArray<>();
      }
      int updatesPending = 0;
      while (cursor.moveToNext()) {
        long collectionCloudId = cursor.getLong(0);
        PendingItems pending = pendingItemMap.get(collectionCloudId);
        if (pending == null) {
          pending = new PendingItems();
          pendingItemMap.put(collectionCloudId, pending);
        }
        long itemCloudId = cursor.getLong(1);
        pending.cloudItemIds.add(itemCloudId);
        // The break stops reading after 100 rows. Rows left over are picked up by the next pass of
        // run.
        if (++updatesPending >= MAX_CACHED_UPDATES) {
          break;
        }
      }
    } finally {
      cursor.close();
    }
    return pendingItemMap;
  }

  public final SyncResult syncCollection(TaskContext task, long collectionCloudId,
                                    PendingItems pending) {
    SyncResult status = SyncResult.Ok;
    Lock guard = task.getWriteLock();
    // The lock stays held across the network call and the local transactions that handleResponse
    // runs.
    guard.lock();
    try {
      Logger5.info(LOGTAG, "removing items from micollection cloud id = %d", collectionCloudId);

      String collectionItemIds = StringUtils.join(",", pending.cloudItemIds);
      // For example, collection 7 with items 11 and 12 gives /collections/7/bulk/11,12.
      String path = String.format("/collections/%s/bulk/%s", collectionCloudId, collectionItemIds);
      NamedValue<BulkStatusMap> rsp = task.getApiClient().delete(path, BulkStatusMap.class, null);
      status = handleResponse(task, rsp, collectionCloudId, pending);
    } catch (Exception e) {
      Logger5.logException(LOGTAG, "error deleting micollection from the cloud", e);
      status = SyncResult.NetworkError;
    } finally {
      guard.unlock();
    }
    return status;
  }

  public final SyncResult handleResponse(TaskContext task, NamedValue<BulkStatusMap> rsp,
                                    long collectionCloudId, PendingItems pending) {
    SyncResult status = SyncResult.Ok;
    ArrayList<Long> itemsToUpdate = pending.cloudItemIds;
    if (rsp.getStatusCode() == 200) {
      BulkStatusMap statusFileUpdateMap = rsp.value;
      // A 200 with no per-item map clears bit 8 on every sent item.
      if (statusFileUpdateMap == null) {
        // No per-item results: keep all items by clearing their removal flag
        queueMarking(task, itemsToUpdate);
        return SyncResult.Ok;
      }

      ArrayList<Long> succesItemIdFileUpdates = new ArrayList<>(statusFileUpdateMap.size());
      ArrayList<Long> failedItemIdFileUpdates = new ArrayList<>();
      for (Map.Entry<Long, Integer> statusItemUpdate : statusFileUpdateMap.entrySet()) {
        final int itemUpdateStatus = statusItemUpdate.getValue();
        long itemCloudId = statusItemUpdate.getKey();
        // 404 counts as success as well as 200, so the local row is deleted either way.
        if (itemUpdateStatus == 200
            || itemUpdateStatus == 404) {
          succesItemIdFileUpdates.add(itemCloudId);
        } else {
          Logger5.error(LOGTAG, "unexpected status code micollection cloud id = %s; item id = %s : %s", collectionCloudId, itemCloudId, statusItemUpdate.getValue());
          failedItemIdFileUpdates.add(itemCloudId);
        }
      }
      // Successful items are deleted locally, and failed items have bit 8 cleared, so they are not
      // sent again.
      queueDeletion(task, succesItemIdFileUpdates);
      queueMarking(task, failedItemIdFileUpdates);
    } else {
      int statusCode = rsp.getStatusCode();
      // Network and server errors leave the rows untouched so a later run retries them. Any other
      // code clears bit 8 and reports ServerError.
      if (HttpStatus.isNetworkError(statusCode)) {
        Logger5.warn(LOGTAG, "network error: %s", rsp.errorMessage);
        status = SyncResult.NetworkError;
      } else if (HttpStatus.isServerError(statusCode)) {
        Logger5.warn(LOGTAG, "server error: %s", rsp.errorMessage);
        status = SyncResult.ServerError;
      } else {
        Logger5.error(LOGTAG, "unexpected response: %d", statusCode);
        status = SyncResult.ServerError;
        queueMarking(task, itemsToUpdate);
      }
    }
    return status;
  }

  public final void queueDeletion(TaskContext task, ArrayList<Long> succesItemIdFileUpdates) {
    // An empty list skips opening a transaction.
    if (succesItemIdFileUpdates.isEmpty()) return;
    task.runInTransaction((db, ctx) -> {
      deleteFromMiCollection(succesItemIdFileUpdates, db, ctx);
    });
  }

  public final void queueMarking(TaskContext task,
                            ArrayList<Long> failedItemIdFileUpdates) {
    if (failedItemIdFileUpdates.isEmpty()) return;
    task.runInTransaction((db, ctx) -> {
      markItemsRemoved(failedItemIdFileUpdates, db, ctx);
    });
  }

  public static void deleteFromMiCollection(ArrayList<Long> succesItemIdFileUpdates, SQLiteDatabase db, SyncContext ctx) {
    // Deletes every collection item row whose item cloud id is in the list.
    QueryBuilder2 builder = new QueryBuilder2()
        .whereIn(LegacyDelegateContract.qualifyColumn("cloud_id"), succesItemIdFileUpdates);
    int deleted = builder.delete(db, COLLECTION_ITEMS_TABLE);
    Logger5.info(LOGTAG, "removed %d micollection items from db", deleted);
  }

  public static void markItemsRemoved(ArrayList<Long> itemIds, SQLiteDatabase db, SyncContext ctx) {
    CollectionItemRecord[] collectionItems = CollectionDao.getCollectionItemsByCloudIds(db, itemIds);
    // A null lookup result means there are no matching rows, so nothing changes.
    if (collectionItems == null) return;
    for (CollectionItemRecord collectionItem : collectionItems) {
      // Clear flag 8 so the item is no longer picked up for removal
      CollectionItemRecord prev = collectionItem;
      // Works on a copy so that the upsert can compare the new record with the previous one.
      CollectionItemRecord curr = new CollectionItemRecord(prev);
      curr.setFlag(8L, false);
      long result = CollectionDao.upsertCollectionItem(curr, prev, db);
      // A result of -1 skips the change notifications for that item.
      if (result == -1) {
        continue;
      }
      // Notifies the collection items list, the item itself and its parent collection.
      ctx.addUri(MiCollectionItems.CONTENT_URI);
      ctx.addUri(LegacyDelegateContract.uriForId(curr.id));
      ctx.addUri(DelegateContract.buildItemUri(curr.collectionId));
    }
  }

  private static void deleteGarbageRecords(SQLiteDatabase db, SyncContext syncContext) {
    // The purged count is only used for logging.
    int purged = CollectionDao.gcCollectionItems(db, null);
    if (purged > 0) {
      Logger5.info(LOGTAG, "found garbage records");
    }
  }
}
