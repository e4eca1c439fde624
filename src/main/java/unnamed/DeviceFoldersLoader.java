/*
 * Loads the device-folders screen data in the background: the local folders, each filled with its
 * media items, plus a storage header. loadInBackground runs three steps in order:
 * loadDeviceFolders fills state.source, loadItems adds children to those folders, and
 * loadHeaderData builds storage statistics from media queries, the login session and the mounted
 * volumes. Every query blocks through blockingGet on the loader's worker thread. The loader
 * watches three provider URIs and one broadcast action. While started, it is registered with the
 * shared RequestScheduler, which it asks to refresh data.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.LongSparseArray;

import com.brirotix.app.App;
import com.brirotix.devicefolders.list.dynamicheader.StorageStats;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.io.File;
import java.util.List;

public final class DeviceFoldersLoader extends AsyncItemLoader<DynamicHeaderState> implements EventSubscriber {
  /**
   * A descending sort on an equality test puts the matching camera folder ahead of all others. It
   * is the first of three sort keys used in loadDeviceFolders, followed by the app folder.
   */
  public static final OrderByClause cameraFolderFilter = new OrderByClause(DeviceFolderTable.localPathColumn.equal("/DCIM/Camera")).descending();
  public static final OrderByClause appFolderFilter = new OrderByClause(DeviceFolderTable.localPathColumn.equal("/" + MediaFileUtils.publicEditedDir.getName())).descending();
  /**
   * The last sort key orders the remaining folders by name, using localized collation.
   */
  public static final OrderByClause defaultFolderFilter = new OrderByClause(DeviceFolderTable.nameColumn).collateLocalized().ascending();

  /**
   * Shared scheduler. This loader registers on it both as listener and as request tag, so
   * onStopLoading must undo both.
   */
  public final RequestScheduler eventBus;

  public DeviceFoldersLoader(Context context) {
    super(context);
    eventBus = RequestScheduler.getInstance();

    addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
    addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
    addUri(ProviderContract.RecentUploadsContract.CONTENT_URI);

    // A change on any of these URIs, or this action, marks the loader's content as changed.
    addAction("ACTION_STORAGE_INFO_UPDATED");
  }

  @Override
  public void onUriChanged(Uri changedUri) {
    super.onUriChanged(changedUri);
    // Each provider change also asks the scheduler to retry type-17 requests, on top of the base
    // class handling.
    eventBus.retryType17(false);
  }

  @Override
  public void onSyncStateChanged() {
    this.onContentChanged();
  }

  @Override
  public void onStartLoading() {
    super.onStartLoading();

    // Registration comes before enqueuing, so results of the requests queued here can reach this
    // listener. The requests are tagged with this loader so that onStopLoading can drop them with
    // removeByTag.
    eventBus.registerListener(this);
    eventBus.retryType13(false);
    eventBus.enqueueType13(this);
    eventBus.retryType15All(false);
    eventBus.enqueueType17(this);
  }

  @Override
  public void onStopLoading() {
    super.onStopLoading();

    // Pending requests are removed before the listener is unregistered.
    eventBus.removeByTag(this);
    eventBus.unregisterListener(this);
  }

  @Override
  public DynamicHeaderState loadInBackground(DynamicHeaderState data, int changeFlags) {
    // Cached data is returned unchanged unless there is none yet or change bit 0x20 is set. In
    // that case everything is rebuilt into a fresh state rather than patched.
    boolean needsLoadAll = data == null || (changeFlags & 0x20) != 0;
    if (!needsLoadAll) {
      return data;
    }

    DynamicHeaderState state = new DynamicHeaderState();
    state.source = new ItemMap<>();

    long t0 = System.currentTimeMillis();
    // Order matters: loadItems walks the folders that loadDeviceFolders put into state.source, and
    // those steps run before the header.
    loadDeviceFolders(state);
    long t1 = System.currentTimeMillis();
    loadItems(state);
    long t2 = System.currentTimeMillis();
    loadHeaderData(state);
    long t3 = System.currentTimeMillis();

    Logger.debug("FoldersDataLoader", "Load timings: ");
    Logger.debug("FoldersDataLoader", "\nloadDeviceFolders: %d\nloadItems: %d\nloadHeaderData: %d", t1 - t0, t2 - t1, t3 - t2);
    return state;
  }

  public final void loadDeviceFolders(DynamicHeaderState resultState) {
    // Per-folder counters, one row per folder id. Rows with state bit 8192 or 65536 set are
    // excluded.
    QueryBuilder countersQuery = new QueryBuilder(
        getContext(),
        ProviderContract.DeviceFoldersContract.COUNTERS_URI
    ).where(
        FileIdColumn.STATE
            .hasNoFlags(8192)
            .and(
                FileIdColumn.STATE.hasNoFlags(65536)
            )
    ).groupBy(QueryOrder.FOLDER_ID);

    // The column order here fixes the indexes read by putFolderInfo: 0 is the folder id, 1 to 4
    // are counts, and 5 and 6 are byte sums. A folder with no counted rows gets no entry in the
    // map.
    LongSparseArray<MediaFolderInfo> folders = countersQuery.select(
        QueryOrder.FOLDER_ID,
        countCase(2, 1),
        countCase(8, 4),
        countCase(8, 0),
        countCase(2, 0),
        sumCase(FileIdColumn.FILE_SIZE, 8, 0),
        sumCase(FileIdColumn.FILE_SIZE, 2, 0)
    ).reduce(
        new LongSparseArray<MediaFolderInfo>(),
        (res, counters) -> putFolderInfo(res, counters)
    ).blockingGet();

    QueryBuilder query = new QueryBuilder(
        getContext(),
        ProviderContract.DeviceFoldersContract.CONTENT_URI
    ).orderBy(
        cameraFolderFilter,
        appFolderFilter,
        defaultFolderFilter
    );

    // Each result cursor is passed to readItems together with the counters map. readItems rebuilds
    // resultState.source from that cursor.
    query.queryAs(MediaItem7.DEVICE_FOLDER_FULL_PROJECTION).forEach(
        record -> readItems(resultState, folders, record)
    );
  }

  public final void loadItems(DynamicHeaderState resultState) {
    // One blocking query runs per folder, so load time grows with the number of folders.
    for (MediaItem7 folder : resultState.source) {
      Uri folderUri = ProviderContract.DeviceFoldersContract.buildItemsUri(folder.getItemId());
      // Selects items with state bit 8 set and bits 8192 and 65536 clear, newest ENCODED_ON first.
      // distinct drops duplicate rows.
      List<MediaItem2> items = new QueryBuilder(getContext(), folderUri)
          .distinct()
          .where(
              FileIdColumn.STATE
                  .hasFlags(8)
                  .and(
                      FileIdColumn.STATE
                          .hasNoFlags(8192)
                  ).and(
                      FileIdColumn.STATE
                          .hasNoFlags(65536)
                  )
          )
          .orderBy(new OrderByClause(FileIdColumn.ENCODED_ON).descending())
          .select(new MediaItemRecord2(SortCriteria.of(QueryOrder.ID, MediaItem2.COLUMNS)))
          .map(record -> createItem(record))
          .toList()
          .blockingGet();

      // The items are appended to the folder's existing child list, not swapped in.
      folder.getChildMedia().addAll(items);
    }
  }

  public final void loadHeaderData(DynamicHeaderState resultState) {
    StorageStats.Usage mediaStorage = buildMediaStorage();
    StorageStats.Usage deviceStorage = buildDeviceStorage();

    String deviceName = Utilities.getDeviceName(getContext());

    // getMediaSize runs one more query here. The last constructor argument is passed as null.
    StorageStats stats = new StorageStats(mediaStorage, deviceStorage, deviceName, getMediaSize(), null);

    resultState.header = stats;
  }

  public static MediaItem2 createItem(MediaItemRecord2 record) throws Exception {
    BaseQuery<?> c = record.getCursor();
    // Column 0 is read as the id, so QueryOrder.ID has to stay first in the projection built in
    // loadItems.
    return new MediaItem2(c.getLong(0), record);
  }

  public final long getMediaSize() {
    Long localContentSize = new QueryBuilder(
        getContext(),
        MediaItemQueries.mediaItemsUri()
    ).where(FileIdColumn.STATE.hasFlags(15))
        .queryLong(SqlExpression.sum(FileIdColumn.FILE_SIZE));

    // SUM over no matching rows yields null, which is reported as 0.
    return localContentSize == null ? 0 : localContentSize;
  }

  /**
   * Builds an aggregate that only takes rows whose state, masked with markFlag|missFlag, equals
   * exactly markFlag, meaning the mark bits are set and the miss bits are clear. Example:
   * countCase(2, 1) masks with 3 and builds COUNT (case <state>&3 when 2 then 1 else null end),
   * counting rows with bit 2 set and bit 1 clear. COUNT and SUM skip the nulls from the else
   * branch.
   */
  public final SqlExpression buildAggregate(String aggregateFunction, String aggregateArgs, int markFlag, int missFlag) {
    String flagsExpression = FileIdColumn.STATE.getName() + "&" + (missFlag | markFlag);

    return SqlExpression.functionCall(
        aggregateFunction
            + " (case " + flagsExpression + " when " + markFlag + " then " + aggregateArgs + " else null end)"
    );
  }

  /**
   * With notMarked 0 the mask is just markedWith, so countCase(8, 0) counts every row with bit 8
   * set, whatever its other bits.
   */
  public final SqlExpression countCase(int markedWith, int notMarked) {
    return buildAggregate("COUNT", "1", markedWith, notMarked);
  }

  public final SqlExpression sumCase(Column aggregatePath, int markFlag, int missFlag) {
    return buildAggregate("SUM", aggregatePath.getName(), markFlag, missFlag);
  }

  /**
   * Implemented by the owning screen. It supplies the context and LoaderManager and receives each
   * finished result.
   */
  public interface FoldersHost {

    Context getContext();

    LoaderManager getLoaderManager();

    void onDataLoaded(DynamicHeaderState source);
  }

  /**
   * Starts the loader under the id R.id.loader_device_folders_list. Results arrive at
   * host.onDataLoaded through the callbacks below.
   */
  public static void initLoader(FoldersHost host) {
    host.getLoaderManager().initLoader(
        R.id.loader_device_folders_list,
        null,
        createCallbacks(host)
    );
  }

  public static LoaderManager.LoaderCallbacks<DynamicHeaderState> createCallbacks(FoldersHost host) {
    return new LoaderManager.LoaderCallbacks<DynamicHeaderState>() {
      @Override
      public Loader<DynamicHeaderState> onCreateLoader(int id, Bundle args) {
        return new DeviceFoldersLoader(host.getContext());
      }

      @Override
      public void onLoadFinished(Loader<DynamicHeaderState> loader, DynamicHeaderState data) {
        host.onDataLoaded(data);
      }

      // Nothing is held here, so a reset has nothing to release.
      @Override
      public void onLoaderReset(Loader<DynamicHeaderState> loader) {
      }
    };
  }

  /**
   * Reads one counters row by the column positions fixed in loadDeviceFolders.
   */
  public static void putFolderInfo(LongSparseArray<MediaFolderInfo> resString, Cursor statsResult) throws Exception {
    MediaFolderInfo stats = new MediaFolderInfo(
        statsResult.getInt(1),
        statsResult.getInt(2),
        statsResult.getInt(3),
        statsResult.getInt(4),
        statsResult.getLong(5),
        statsResult.getLong(6)
    );
    // Stored under the folder id from column 0. A repeated id replaces the earlier entry.
    resString.put(statsResult.getLong(0), stats);
  }

  /**
   * Folds one item into the running totals. Types 0 and 4 both add to totalBytes, types 1 and 2
   * add a count and bytes for images and videos, and type 8 adds to otherBytes. Any other type
   * leaves the totals unchanged. The same mutated object is returned, as reduce expects.
   */
  public static MediaCounts accumulate(MediaCounts counts, MediaItem2 item) throws Exception {
    switch (item.getMediaType()) {
      case 0:
      case 4:
        counts.totalBytes += item.getFileSize();
        break;
      case 1:
        counts.imageCount += 1;
        counts.imageBytes += item.getFileSize();
        break;
      case 2:
        counts.videoCount += 1;
        counts.videoBytes += item.getFileSize();
        break;
      case 8:
        counts.otherBytes += item.getFileSize();
        break;
    }
    return counts;
  }

  public static void readItems(DynamicHeaderState currentState, LongSparseArray<MediaFolderInfo> foldersInfo, Cursor c) throws Exception {
    // Replaces the folder map with a new one sized to the cursor's row count.
    currentState.source = new ItemMap<>(c.getCount());

    // The do-while reads the current row before moving, so the cursor must already sit on a row
    // when this is called.
    do {
      MediaItem7 folder = MediaItem7.fromAlbumCursor(c);

      boolean ignoreEmpty = folder.hasFlag(32);
      // Folders with no children are dropped unless flag 32 is set on them.
      if (folder.getChildCount() != 0 || ignoreEmpty) {
        MediaFolderInfo info = foldersInfo.get(folder.getItemId());
        // A folder missing from the counters map keeps the values read from its cursor row.
        if (info != null) {
          folder.setLoadedCount(info.sortOrder);
          folder.setSortIndex(info.folderType);
          folder.setItemCount(info.flags);
          folder.setChildCount(info.itemCount);
          folder.setLastSyncTime(info.dateModified);
          folder.setModifiedAt(info.dateAdded);
        }
        currentState.source.put(folder.getItemId(), folder);
      }
    } while (c.moveToNext());
  }

  public final StorageStats.Usage buildDeviceStorage() {
    LoginSession accountProvider = LoginSession.getInstance(getContext());
    // On legacy builds, music and document usage are reported as 0.
    boolean isLegacyBuild = App.isLegacyBuild();
    // The percentage is used*100/max rounded, so 3 used of 12 gives 25.
    return new StorageStats.Usage(
        Formatter.formatSize(accountProvider.getPhotosCount()),
        Formatter.formatSize(accountProvider.getVideosCount()),
        accountProvider.getPhotosUsedStorageSpace(),
        accountProvider.getVideosUsedStorageSpace(),
        isLegacyBuild ? 0.0 : accountProvider.getMusicUsedStorageSpace(),
        isLegacyBuild ? 0.0 : accountProvider.getDocumentsUsedStorageSpace(),
        accountProvider.getMaxStorageSpace(),
        accountProvider.getMaxStorageSpace() - accountProvider.getUsedStorageSpace(),
        accountProvider.getUsedStorageSpace(),
        Math.round(accountProvider.getUsedStorageSpace() * 100F / accountProvider.getMaxStorageSpace())
    );
  }

  public final StorageStats.Usage buildMediaStorage() {
    // Selects distinct items with state bit 8 and a media type of 0, 1, 2, 4 or 8, and reduces
    // them into one MediaCounts. This type list matches the cases in accumulate.
    MediaCounts counts = new QueryBuilder(
        getContext(),
        MediaItemQueries.mediaItemsUri()
    ).where(
        FileIdColumn.STATE
            .hasFlags(8)
            .and(
                FileIdColumn.MEDIA_TYPE.equal(1L)
                    .or(FileIdColumn.MEDIA_TYPE.equal(2L))
                    .or(FileIdColumn.MEDIA_TYPE.equal(4L))
                    .or(FileIdColumn.MEDIA_TYPE.equal(0L))
                    .or(FileIdColumn.MEDIA_TYPE.equal(8L))
            )
    ).distinct()
        .select(new MediaItemRecord2(FileIdColumn.MEDIA_TYPE, FileIdColumn.FILE_SIZE, FileIdColumn.ID))
        .map(MediaItem2::new)
        .reduce(new MediaCounts(), (res, item) -> accumulate(res, item))
        .blockingGet();

    VolumeSpace volumeSpace = getVolumeSpace();
    // Space used on the volumes but not by the counted media. Example: total 64000, free 14000 and
    // counted bytes 30000 give 50000 used and 20000 unaccounted, which is added to totalBytes in
    // the sixth figure.
    long unaccounted = volumeSpace.totalSpace
        - volumeSpace.freeSpace
        - (counts.imageBytes
        + counts.videoBytes
        + counts.otherBytes
        + counts.totalBytes);

    // Float division: with the numbers above, 50000*100/64000 = 78.125, which rounds to 78. When
    // no volume was found, total is 0, the division gives NaN and Math.round returns 0.
    return new StorageStats.Usage(
        Formatter.formatSize(counts.imageCount),
        Formatter.formatSize(counts.videoCount),
        counts.imageBytes,
        counts.videoBytes,
        counts.otherBytes,
        counts.totalBytes + unaccounted,
        volumeSpace.totalSpace,
        volumeSpace.freeSpace,
        volumeSpace.totalSpace - volumeSpace.freeSpace,
        Math.round((volumeSpace.totalSpace - volumeSpace.freeSpace) * 100F / volumeSpace.totalSpace)
    );
  }

  public final VolumeSpace getVolumeSpace() {
    // If listing the volumes fails, a warning is logged and both totals stay 0.
    String[] volumes = null;
    try {
      volumes = StorageUtils.getVolumePaths(getContext());
    } catch (WrappedException2 e) {
      Logger.warn("FoldersDataLoader", "cannot get volumes", e);
    }

    long totalSpace = 0;
    long freeSpace = 0;
    if (volumes != null) {
      // Total and free space of every volume are summed into one figure each.
      for (String volume : volumes) {
        File file = new File(volume);
        totalSpace += file.getTotalSpace();
        freeSpace += file.getFreeSpace();
      }
    }

    return new VolumeSpace(totalSpace, freeSpace);
  }

  /**
   * Mutable running totals used by accumulate. Every field starts at 0.
   */
  public static class MediaCounts {
    public long imageCount = 0;
    public long videoCount = 0;
    public long imageBytes = 0;
    public long videoBytes = 0;
    public long otherBytes = 0;
    public long totalBytes = 0;
  }

  public static class VolumeSpace {
    public final long totalSpace;
    public final long freeSpace;

    public VolumeSpace(long totalSpace, long freeSpace) {
      this.totalSpace = totalSpace;
      this.freeSpace = freeSpace;
    }
  }

  /**
   * Per-folder counters that putFolderInfo fills from columns 1 to 6, in constructor order.
   */
  public static class MediaFolderInfo {
    public int sortOrder;
    public int folderType;
    public int itemCount;
    public int flags;
    public long dateAdded;
    public long dateModified;

    public MediaFolderInfo(int sortOrder, int folderType, int itemCount, int flags, long dateAdded, long dateModified) {
      this.sortOrder = sortOrder;
      this.folderType = folderType;
      this.itemCount = itemCount;
      this.flags = flags;
      this.dateAdded = dateAdded;
      this.dateModified = dateModified;
    }
  }
}
