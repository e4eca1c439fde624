/*
 * Adds a set of media items to the collections and device folders named by a
 * MiCollectionActionBuilder request, then reports the outcome. run first optionally keeps extra
 * items through KeepMediaItemsTask, which fills keptIds. Then, inside one database transaction, it
 * flags those items, inserts or restores their collection and folder rows, and runs a Cleaner. The
 * insert helpers share keptIds as input and add to existingCount when an item is already present.
 * showResultNotification later compares that count with requestedCount to choose a duplicate
 * message or an items-added message, and static helpers build target names and sidebar routes for
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class AddToMiCollectionsTask implements ChallengeAction {
  /**
   * Running total of items found already present and not deleted, summed over every target
   * collection and folder; only the two addMediaTo helpers increase it, and nothing here resets
   * it.
   */
  public int existingCount;
  /**
   * Media item ids to add: the request's ids plus any new file ids returned by the keep step;
   * applyKeepRequest assigns it, so it is null until run has called that.
   */
  public HashSet<Long> keptIds;
  /**
   * Read from the request once in the constructor; used as the plural quantity in the notification
   * and compared with existingCount.
   */
  public int requestedCount;
  public final MiCollectionActionBuilder request;

  public AddToMiCollectionsTask(MiCollectionActionBuilder request) {
    this.request = request;
    this.requestedCount = request.getItemCount();
  }

  private SyncResult applyKeepRequest(TaskContext ctx) {
    // Assigned before the keep step, so even when keep fails and returns early, run still works
    // with the request's own ids.
    this.keptIds = Utilities.toLongSet(this.request.getMediaItemIds());
    long[] mediaItemIdsToKeep = this.request.getKeepMediaItemIds();
    // The keep step runs only when there are ids to keep and the request confirms it; otherwise Ok
    // is returned and keptIds holds just the request ids.
    if (mediaItemIdsToKeep.length != 0 && this.request.isKeepConfirmed()) {
      Logger5.info("AddToMiCollections", "keep count=%d", mediaItemIdsToKeep.length);
      // The keep task is told to skip its own notification; this task shows its own result in
      // showResultNotification.
      KeepMediaItemsTask keep = new KeepMediaItemsTask(
          new KeepMediaArgs()
              .setMediaItemIds(mediaItemIdsToKeep)
              .fromScreen(this.request.getScreen())
              .setSkipNotification(true));
      SyncResult err = keep.run(ctx);
      if (err != SyncResult.Ok) {
        Logger5.warn("AddToMiCollections", "keep result=%s", err);
        return err;
      }

      // Adds the ids of the files created by the keep, so those files are added to the targets as
      // well.
      this.keptIds.addAll(keep.getNewFileIds());
    }
    return SyncResult.Ok;
  }

  /**
   * Formats the name of each folder found for the ids through the template. The result is a new,
   * mutable list that is empty when there are no ids or no folder rows match, and ids without a
   * row produce no entry. The caller appends to this list, so it must stay mutable.
   */
  public static ArrayList<String> deviceFolderNames(SQLiteDatabase db, long[] deviceFolderIds, String template) {
    if (deviceFolderIds.length == 0) {
      return new ArrayList<>();
    }

    ArrayList<String> names = null;
    DeviceFolder[] resultFolders = DeviceFoldersDbHelper.getFoldersByIds(db, deviceFolderIds);
    if (resultFolders != null && resultFolders.length > 0) {
      names = new ArrayList<>(resultFolders.length);
      for (int i = 0; i < resultFolders.length; i++) {
        names.add(String.format(template, resultFolders[i].name));
      }
    }

    return names != null ? names : new ArrayList<>();
  }

  /**
   * Works like deviceFolderNames but formats collection titles; the list is mutable so that
   * showResultNotification can append folder names to it.
   */
  public static ArrayList<String> micollectionNames(SQLiteDatabase db, long[] collectionIds, String template) {
    if (collectionIds.length == 0) {
      return new ArrayList<>();
    }
    ArrayList<String> names = null;
    MediaMetadata[] resultCollections = CollectionDao.getCollectionsByIds(collectionIds, db);
    if (resultCollections != null && resultCollections.length > 0) {
      names = new ArrayList<>(resultCollections.length);
      for (int i = 0; i < resultCollections.length; i++) {
        names.add(String.format(template, resultCollections[i].title));
      }
    }

    return names != null ? names : new ArrayList<>();
  }

  /**
   * Picks where a notification click leads, always using the first id of each array. Several
   * collections, or a collection plus folders, focus the first collection alone, and a single
   * collection also focuses the first media item. Folders follow the same pattern only when there
   * are no collections. Example: collections {5}, no folders and media {11, 12} give a collection
   * item route for 5 and 11. With no media, Long.MIN_VALUE is passed as the item id; with no
   * collections or folders the result is null. Tablets get the alternate route of each pair.
   */
  private FragmentSpec buildSidebarTarget(Context context) {
    FragmentSpec sidebarCollection = null;
    long[] miCollectionIds = this.request.getMiCollectionIds();
    long[] deviceFolderIds = this.request.getDeviceFoldersIds();
    long[] mediaItemIds = this.request.getMediaItemIds();
    long firstMediaItemId = mediaItemIds.length > 0 ? mediaItemIds[0] : Long.MIN_VALUE;
    if (miCollectionIds.length > 1) {
      long miCollectionId = miCollectionIds[0];
      sidebarCollection = Utilities.isTabletContext(context)
          ? SectionRoutes.CollectionsRoutes.collectionFocusIdAltRoute(miCollectionId)
          : SectionRoutes.CollectionsRoutes.collectionFocusIdRoute(miCollectionId);
    } else if (miCollectionIds.length > 0 && deviceFolderIds.length > 0) {
      long miCollectionId = miCollectionIds[0];
      sidebarCollection = Utilities.isTabletContext(context)
          ? SectionRoutes.CollectionsRoutes.collectionFocusIdAltRoute(miCollectionId)
          : SectionRoutes.CollectionsRoutes.collectionFocusIdRoute(miCollectionId);
    } else if (miCollectionIds.length > 0) {
      long miCollectionId = miCollectionIds[0];
      sidebarCollection = Utilities.isTabletContext(context)
          ? SectionRoutes.CollectionsRoutes.collectionFocusItemRoute(miCollectionId, firstMediaItemId)
          : SectionRoutes.CollectionsRoutes.collectionFocusRoute(miCollectionId, firstMediaItemId);
    } else if (deviceFolderIds.length > 1) {
      long deviceFolderId = deviceFolderIds[0];
      sidebarCollection = Utilities.isTabletContext(context)
          ? SectionRoutes.DeviceFolderRoutes.deviceFolderFocusRoute(deviceFolderId)
          : SectionRoutes.DeviceFolderRoutes.folderDeviceFocusRoute(deviceFolderId);
    } else if (deviceFolderIds.length > 0) {
      long deviceFolderId = deviceFolderIds[0];
      sidebarCollection = Utilities.isTabletContext(context)
          ? SectionRoutes.DeviceFolderRoutes.folderFocusMediaRoute(deviceFolderId, firstMediaItemId)
          : SectionRoutes.DeviceFolderRoutes.folderFocusRoute(deviceFolderId, firstMediaItemId);
    }

    return sidebarCollection;
  }

  /**
   * Only the null check uses sidebarTarget; when it is non-null, the app opens the collection list
   * rather than the target itself.
   */
  public static void openSidebarCollections(FragmentSpec sidebarTarget, AppActivity app) {
    if (sidebarTarget != null) {
      App.navigateWithMessages(app, SectionRoutes.CollectionsRoutes.collectionListRoute(), SidebarActivity.class);
    }
  }

  /**
   * Opens the route built by buildSidebarTarget; a null target means no navigation.
   */
  public static void openSidebarTarget(FragmentSpec sidebarTarget, AppActivity app) {
    if (sidebarTarget != null) {
      App.navigateWithMessages(app, sidebarTarget, SidebarActivity.class);
    }
  }

  /**
   * Runs inside the transaction started in run, so the flag update, inserts, restores and cleanup
   * commit together. Collections are processed before folders, and both add to existingCount,
   * which must be final before the check below.
   */
  private void applyDatabaseChanges(SQLiteDatabase db, SyncContext ctx) {
    MediaItemMergeHelper.updateMediaItemFlags(db, ctx, this.keptIds, -1, 34);
    this.addMicollections(db, ctx);
    this.addDeviceFolders(db, ctx);
    // Listeners of collection items are notified here only when at least one requested item was
    // not already present; for example, 3 requested with 3 existing skips this.
    if (this.requestedCount > 0 && this.requestedCount > this.existingCount) {
      ctx.addUri(MiCollectionItems.CONTENT_URI);
    }

    new Cleaner().clean(db, ctx);
  }

  /**
   * Only network and server errors are tracked; any other non-Ok result is dropped without a
   * message.
   */
  private void handleKeepError(SyncResult err) {
    if (err == SyncResult.NetworkError) {
      Analytics3.trackNetworkError();
    } else if (err == SyncResult.ServerError) {
      Analytics3.trackServerError();
    }
  }

  /**
   * For a suggested collection, a fixed subtitle is used. Otherwise the formatted collection and
   * folder names are joined with commas, and nothing at all is shown when the joined string is
   * empty.
   */
  private void showResultNotification(TaskContext ctx) {
    Resources r = ctx.getContext().getResources();
    String mcFormat = r.getString(R.string.add_to_micollection_notification_micollection_name_format);
    long[] miCollectionIds = this.request.getMiCollectionIds();
    long[] deviceFolderIds = this.request.getDeviceFoldersIds();
    NotificationBuilder notif;
    int added;
    if (this.request.isNotificationFromSuggestedCollection()) {
      notif = ctx.getUi().builder();
      notif.setFormattedSubtitle(R.string.collection_check_your_collections);
      if (this.request.isClickableNotification()) {
        FragmentSpec sidebarTarget = this.buildSidebarTarget(ctx.getContext());
        notif.setOnClickCallback(activity -> openSidebarCollections(sidebarTarget, activity));
      }
    } else {
      ArrayList<String> nameArrayString = micollectionNames(ctx.getDatabase(), miCollectionIds, mcFormat);
      nameArrayString.addAll(deviceFolderNames(ctx.getDatabase(), deviceFolderIds, mcFormat));
      String names = StringUtils.join(", ", nameArrayString);
      if (!StringUtils.isEmpty(names)) {
        notif = ctx.getUi().builder();
        // The duplicate message is used only when existingCount equals requestedCount exactly,
        // with the singular form when keptIds has one id; otherwise the plural items-added message
        // is used. Example: 3 items requested into one collection that already holds all 3 give
        // existingCount 3 and the duplicate-many message.
        added = this.existingCount == this.requestedCount
            ? (this.keptIds.size() == 1
                ? R.string.add_to_micollection_notification_duplicate_message_one
                : R.string.add_to_micollection_notification_duplicate_message_many)
            : R.plurals.add_to_micollection_notification_items_added;
        if (this.existingCount == this.requestedCount) {
          notif.setFormattedSubtitle(added, names);
        } else {
          // requestedCount is passed both as the plural quantity and as the first format argument,
          // before the names.
          notif.setPluralSubtitle(added, this.requestedCount, this.requestedCount, names);
        }

        if (this.request.isClickableNotification()) {
          FragmentSpec sidebarTarget = this.buildSidebarTarget(ctx.getContext());
          notif.setOnClickCallback(activity -> openSidebarTarget(sidebarTarget, activity));
        }

        notif.show();
        // Skipped cards get a separate notification, only in this branch and only after the main
        // one is shown.
        int skippedCount = this.request.getSkippedCards().length;
        if (skippedCount != 0) {
          ctx.getUi().builder()
              .setPluralTitle(R.plurals.notification_text_cards_skipped_title, skippedCount, skippedCount)
              .setFormattedSubtitle(R.string.notification_text_cards_cannot_be_added_to_collection)
              .show();
        }
      }
    }
  }

  @Override
  public SyncResult run(TaskContext ctx) {
    Keys screen = this.request.getScreen();
    if (screen != null) {
      ((ItemCountCallback) ((Chainable3) AnalyticsEvents.addItemTrigger()
          .setScreen(screen))
          .next(this.request.getItemCount()))
          .send();
    }

    SyncResult r = this.applyKeepRequest(ctx);
    // An empty id set means there is nothing to add, so the keep result is returned without
    // touching the database or notifying.
    if (this.keptIds.size() == 0) {
      return r;
    } else {
      // Database changes run even when the keep step failed, using the ids that were assigned
      // before it returned.
      ctx.runInTransaction((db, sctx) -> this.applyDatabaseChanges(db, sctx));
      if (!this.request.isSkipNotification()) {
        // A keep failure replaces the success notification with error tracking; the keep result is
        // still returned after the changes commit.
        if (r != SyncResult.Ok) {
          this.handleKeepError(r);
        } else {
          this.showResultNotification(ctx);
        }
      }

      return r;
    }
  }

  /**
   * Queries this folder's rows for keptIds and returns the media ids that already have a row,
   * deleted or not, so that the caller inserts only the rest. Deleted rows are restored by
   * upserting a copy with the flag cleared, with the old record as the second argument. Live rows
   * add one to existingCount. An empty set is returned when the query gives null.
   */
  public final HashSet<Long> addMediaToDeviceFolder(SQLiteDatabase db, long deviceFolderId, SyncContext ctx) {
    QueryBuilder2 builderFolderItems = (new QueryBuilder2())
        .whereIn("device_folder_item_media_item_id", this.keptIds)
        .whereEquals("device_folder_item_device_folder_id", deviceFolderId);
    HashSet<Long> existingMediaFileIds = null;
    LocalFolderItemRecord[] folderItemRecords = DeviceFolderItemDbHelper.queryFolderItems(db, builderFolderItems);
    if (folderItemRecords != null) {
      existingMediaFileIds = new HashSet(folderItemRecords.length);

      for (LocalFolderItemRecord folderItem : folderItemRecords) {
        // mediaItemId holds the media item id, as set when folder items are created below.
        existingMediaFileIds.add(folderItem.mediaItemId);
        // items flagged as deleted are restored, the others count as already present
        if (folderItem.hasFlag(8)) {
          LocalFolderItemRecord tmp = new LocalFolderItemRecord(folderItem);
          tmp.setFlag(8L, false);
          DeviceFolderItemDbHelper.upsertFolderItem(tmp, folderItem, db);
          ctx.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
          ctx.addUri(ProviderContract.DeviceFolderItemsContract.buildItemUri(folderItem.id));
          ctx.addUri(ProviderContract.DeviceFoldersContract.buildItemsUri(folderItem.deviceFolderId));
        } else {
          ++this.existingCount;
        }
      }
    }

    if (existingMediaFileIds == null) {
      existingMediaFileIds = new HashSet<>();
    }

    return existingMediaFileIds;
  }

  /**
   * Follows the same scheme as addMediaToDeviceFolder for one collection: deleted rows are
   * restored and their uris announced, live rows are counted, and the returned set lists every
   * media id that already holds a row.
   */
  public final HashSet<Long> addMediaToMicollection(SQLiteDatabase db, long miCollectionId, SyncContext ctx) {
    QueryBuilder2 builder = (new QueryBuilder2())
        .whereIn(ProviderContract.LegacyDelegateContract.qualifyColumn("media_item_id"), this.keptIds)
        .whereEquals(ProviderContract.LegacyDelegateContract.qualifyColumn("collection_id"), miCollectionId);
    CollectionItemRecord[] existingItems = CollectionDao.queryCollectionItems(db, builder);
    HashSet<Long> existingMediaFileIds = null;
    if (existingItems != null) {
      existingMediaFileIds = new HashSet(existingItems.length);

      for (CollectionItemRecord collectionItem : existingItems) {
        existingMediaFileIds.add(collectionItem.mediaItemId);
        // items flagged as deleted are restored, the others count as already present
        if (collectionItem.hasFlag(8)) {
          CollectionItemRecord tmp = new CollectionItemRecord(collectionItem);
          tmp.setFlag(8L, false);
          CollectionDao.upsertCollectionItem(tmp, collectionItem, db);
          ctx.addUri(MiCollectionItems.CONTENT_URI);
          ctx.addUri(ProviderContract.LegacyDelegateContract.uriForId(collectionItem.id));
          ctx.addUri(ProviderContract.DelegateContract.buildItemUri(collectionItem.collectionId));
        } else {
          ++this.existingCount;
        }
      }
    }

    if (existingMediaFileIds == null) {
      existingMediaFileIds = new HashSet<>();
    }

    return existingMediaFileIds;
  }

  /**
   * Returns only those keptIds that have a row in media_items, so ids without a media row are
   * never added to a collection. The array is sized from the cursor count and filled in cursor
   * order, and the cursor is closed even if reading throws.
   */
  public final long[] loadMediaItemIds(SQLiteDatabase db) {
    Cursor cursor = (new QueryBuilder2())
        .whereIn("media_item_id", this.keptIds)
        .queryDatabase(db, "media_items", new String[]{"media_item_id"});

    long[] ids = new long[cursor.getCount()];
    try {
      // The loop body is empty because each step stores column 0 and advances the index.
      for (int currentIndex = 0; cursor.moveToNext(); ids[currentIndex++] = cursor.getLong(0)) {
      }
    } finally {
      cursor.close();
    }

    return ids;
  }

  /**
   * For each requested folder that exists and is not deleted, inserts a folder item for each kept
   * media record not already in it, copying the media type and stamping the current time. Nothing
   * happens when there are no folder ids, no matching folder rows, or the media query returns
   * null.
   */
  public final void addDeviceFolders(SQLiteDatabase db, SyncContext ctx) {
    long[] deviceFolderIds = this.request.getDeviceFoldersIds();
    if (deviceFolderIds.length != 0) {
      DeviceFolder[] targetDeviceFolderRecords = DeviceFoldersDbHelper.getFoldersByIds(db, deviceFolderIds);
      if (targetDeviceFolderRecords != null && targetDeviceFolderRecords.length != 0) {
        LocalMediaRecord[] mediaItems = DeviceFolderItemDbHelper.queryMediaItems(db, (new QueryBuilder2())
            .whereIn("media_item_id", this.keptIds));
        if (mediaItems != null) {
          DeviceFolder[] folders = targetDeviceFolderRecords;
          int folderCount = targetDeviceFolderRecords.length;

          for (int folderIndex = 0; folderIndex < folderCount; ++folderIndex) {
            DeviceFolder folder = folders[folderIndex];
            long deviceFolderId = folder.id;
            if (folder.hasFlag(8)) {
              Logger5.warn("AddToMiCollections", "device folder " + deviceFolderId + " was deleted, skipped");
            } else {
              // Must run before the inner loop: it restores deleted rows and returns the ids to
              // skip, so no item gets a second row.
              HashSet<Long> mediaFileIds = this.addMediaToDeviceFolder(db, deviceFolderId, ctx);
              LocalMediaRecord[] items = mediaItems;
              int itemCount = mediaItems.length;

              for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                LocalMediaRecord mediaFile = items[itemIndex];
                if (!mediaFileIds.contains(mediaFile.id)) {
                  LocalFolderItemRecord newFolderItem = new LocalFolderItemRecord();
                  newFolderItem.mediaItemId = mediaFile.id;
                  // deviceFolderId holds the folder id, mirroring mediaItemId for the media id.
                  newFolderItem.deviceFolderId = deviceFolderId;
                  newFolderItem.setFlag(32L, true);
                  newFolderItem.mediaType = mediaFile.mediaType;
                  newFolderItem.addedOn = System.currentTimeMillis();
                  long insertedId = DeviceFolderItemDbHelper.upsertFolderItem(newFolderItem, null, db);
                  Logger5.info("AddToMiCollections", "added device folder item: dbid = " + insertedId);
                  ctx.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
                  ctx.markDirty(FactoryRegistry.factory41);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Inserts a collection item for each media id from loadMediaItemIds that is missing from each
   * non-deleted target collection, with position 0 and the current time. The id list is loaded
   * once and reused for every collection.
   */
  public final void addMicollections(SQLiteDatabase db, SyncContext ctx) {
    long[] collectionIds = this.request.getMiCollectionIds();
    if (collectionIds.length != 0) {
      MediaMetadata[] targets = CollectionDao.getCollectionsByIds(collectionIds, db);
      if (targets != null && targets.length != 0) {
        long[] mediaItemIds = this.loadMediaItemIds(db);

        for (MediaMetadata collection : targets) {
          long collectionId = collection.id;
          if (collection.hasFlag(8)) {
            Logger5.warn("AddToMiCollections", "micollection " + collectionId + " was deleted, skipped");
          } else {
            // Called for each collection before inserting, so existing rows are restored or
            // counted instead of duplicated.
            HashSet<Long> collectionMediaItemIds = this.addMediaToMicollection(db, collectionId, ctx);

            for (long id : mediaItemIds) {
              if (!collectionMediaItemIds.contains(id)) {
                CollectionItemRecord newItem = new CollectionItemRecord();
                newItem.collectionId = collectionId;
                newItem.mediaItemId = id;
                newItem.addFlags(2L);
                newItem.addedOn = System.currentTimeMillis();
                newItem.position = 0;
                long insertedId = CollectionDao.upsertCollectionItem(newItem, null, db);
                Logger5.info("AddToMiCollections", "added micollection item: dbid = " + insertedId);
                ctx.addUri(MiCollectionItems.CONTENT_URI);
                // The row id returned by the upsert builds the item uri, and the collection's
                // items uri is added as well, so listeners of both see the change.
                ctx.addUri(ProviderContract.LegacyDelegateContract.uriForId(insertedId));
                ctx.addUri(ProviderContract.DelegateContract.buildItemUri(collectionId));
                ctx.markDirty(FactoryRegistry.factory39);
              }
            }
          }
        }
      }
    }
  }
}
