/*
 * Finds media items usable as wallpapers and schedules refreshes of their sources. Each get*Ids
 * method reads one source's media ids by state flags, collectAllIds merges them according to
 * WallpaperPreferences, and loadNextNotShown picks one tall item from that merged set. The refresh
 * methods queue one scheduler request per collection, device folder or drive, and
 * refreshAllSources runs them all. The static lastAddedSources list acts as a queue shared by all
 * callers: setLastAddedSources replaces it, pollLastSource takes from its head and
 * clearLastAddedSources empties it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.provider.ProviderContract.DeviceFoldersContract;
import com.brirotix.provider.ProviderContract.MiDrivesContract;
import com.brirotix.wallpaper.WallpaperConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WallpaperDbHelper {

    /**
     * Null until setLastAddedSources first runs. The caller's list is stored by reference, so
     * polling or clearing here also changes that list.
     */
    public static List<MediaItem2> lastAddedSources;

    public static void refreshAllSources(@NonNull Context context, @NonNull Object requester) {
        Logger5.debug("WallpaperDbHelper", "Refreshing all sources");
        final RequestScheduler scheduler = RequestScheduler.getInstance();
        final WallpaperPreferences preferences = new WallpaperPreferences(context);
        final SqlExpression selection = FileIdColumn.STATE.hasMaskedFlags(2048, 8192);
        // count() runs the query right away on the calling thread.
        final int visibleCount = new QueryBuilder(context, MediaItemQueries.mediaItemsUri()).where(selection).count();
        // Request type 0 is queued if recent is enabled or any item matches the selection above;
        // type 3 is queued only with favorites enabled. Collections, device folders and drives are
        // refreshed afterwards regardless of preferences.
        if (preferences.isRecentEnabled() || visibleCount > 0) {
            scheduler.enqueueForType(requester, 0);
        }
        if (preferences.isFavoritesEnabled()) {
            scheduler.enqueueForType(requester, 3);
        }
        refreshCollections(context, requester, scheduler);
        refreshDeviceFolders(context, requester, scheduler);
        refreshDrives(context, requester, scheduler);
    }

    public static void setLastAddedSources(@NonNull List<MediaItem2> mediaItemWallpapers) {
        lastAddedSources = mediaItemWallpapers;
        Logger5.debug("WallpaperDbHelper", "last added source set, size = %d", mediaItemWallpapers.size());
    }

    /**
     * Empties the list in place and keeps the reference, after which hasLastAdded returns false.
     */
    public static void clearLastAddedSources() {
        if (lastAddedSources != null) {
            lastAddedSources.clear();
            Logger5.debug("WallpaperDbHelper", "last added source cleared");
        }
    }

    /**
     * Uses a subquery pattern that getFolderIds and getDriveIds share: select source ids matching
     * a state mask, then read media ids from the join table for those sources. An item in several
     * matching collections can come back more than once; collectAllIds drops such repeats by
     * collecting into a set.
     */
    public static List<Long> getCollectionIds(SQLiteDatabase db) {
        final SelectQuery collections = CollectionsContract.createTable(db)
                .where(CollectionsContract.STATE.hasMaskedFlags(128, 0))
                .columns(CollectionsContract.ID);
        final SqlExpression predicate = CollectionItemsTable.COLLECTION_ID.in(collections);
        return CollectionItemsTable.createTable(db).where(predicate)
                .queryLongList(CollectionItemsTable.MEDIA_ITEM_ID);
    }

    public static List<Long> getDeviceIds(SQLiteDatabase db) {
        return FileIdColumn.createTable(db)
                .where(FileIdColumn.STATE.hasMaskedFlags(1024, 0))
                .queryLongList(FileIdColumn.ID);
    }

    public static List<Long> getFolderIds(SQLiteDatabase db) {
        final SelectQuery folderFileColumn = DeviceFolderTable.createTable(db)
                .where(DeviceFolderTable.stateColumn.hasMaskedFlags(4096, 0))
                .columns(DeviceFolderTable.idColumn);
        final SqlExpression predicate = QueryOrder.FOLDER_ID.in(folderFileColumn);
        return QueryOrder.createTable(db).where(predicate)
                .queryLongList(QueryOrder.MEDIA_ITEM_ID);
    }

    /**
     * The drive mask equals the one refreshDrives uses, so the drives read here are the ones it
     * schedules; getFolderIds matches refreshDeviceFolders the same way.
     */
    public static List<Long> getDriveIds(SQLiteDatabase db) {
        final SelectQuery driveFileColumn = ColumnSet.createTable(db)
                .where(ColumnSet.STATE.hasMaskedFlags(8, 0))
                .columns(ColumnSet.ID);
        final SqlExpression predicate = MiDriveItemsTable.MI_DRIVE_ID.in(driveFileColumn);
        return MiDriveItemsTable.getWritableTable(db).where(predicate)
                .queryLongList(MiDriveItemsTable.MEDIA_ITEM_ID);
    }

    public static List<Long> getPendingIds(SQLiteDatabase db) {
        return FileIdColumn.createTable(db)
                .where(FileIdColumn.STATE.hasMaskedFlags(128, 4096))
                .queryLongList(FileIdColumn.ID);
    }

    public static List<Long> getVisibleIds(SQLiteDatabase db) {
        final SqlExpression whereClause = FileIdColumn.STATE.hasMaskedFlags(2048, 13312);
        return FileIdColumn.createTable(db)
                .where(whereClause)
                .queryLongList(FileIdColumn.ID);
    }

    /**
     * Takes from index 0, so items leave in list order. Returns null both when the list was never
     * set and when it is empty.
     */
    @Nullable
    public static MediaItem2 pollLastSource() {
        if (hasLastAdded()) {
            return lastAddedSources.remove(0);
        } else {
            return null;
        }
    }

    /**
     * Returns up to 50 ids, newest ENCODED_ON first, of rows with MEDIA_TYPE 1, WIDTH and HEIGHT
     * both at least 800, and a width-to-height ratio from 0.5 to 2.0. Multiplying WIDTH by 1.0
     * makes SQLite divide in floating point; without it, 1600/900 would truncate to 1. With it,
     * 1600x900 gives about 1.78 and passes, while 800x1800 gives about 0.44 and fails.
     */
    public static List<Long> getRecentIds(SQLiteDatabase db) {
        final SqlExpression isImage = FileIdColumn.MEDIA_TYPE.equal(1L);
        final SqlExpression wideEnough = FileIdColumn.WIDTH.greaterOrEqual(800L);
        final SqlExpression aspectRatio = SqlExpression.divide(
                SqlExpression.multiply(FileIdColumn.WIDTH, JsonValue.ofDouble(1.0)), FileIdColumn.HEIGHT)
                .between(JsonValue.ofDouble(0.5), JsonValue.ofDouble(2.0));
        final SqlExpression predicate = SqlExpression.and(isImage, wideEnough,
                FileIdColumn.HEIGHT.greaterOrEqual(800L), FileIdColumn.STATE.hasMaskedFlags(0, 1088), aspectRatio);
        return FileIdColumn.createTable(db)
                .limit(50)
                .orderBy(new OrderByClause(FileIdColumn.ENCODED_ON).descending())
                .where(predicate)
                .queryLongList(FileIdColumn.ID);
    }

    /**
     * Blocks until the query completes. Items that fail WallpaperConfig.isTallItem are dropped, so
     * the list can be shorter than mediaIds, and passing no ids loads every item.
     */
    @NonNull
    public static List<MediaItem2> loadByIds(@NonNull Context context, @NonNull long... mediaIds) {
        return queryWallpapers(context, MediaItemQueries.mediaItemsUri(), mediaIds).toList().blockingGet();
    }

    /**
     * Получает список <code>MediaItem2</code> из базы данных, указанной <code>uri</code>. Если <code>mediaIds</code> заполнен,
     * будут получены только объекты, указанные в этом массиве.
     *
     * @param context  Контекст
     * @param uri      База данных URI
     * @param mediaIds Массив MediaId
     * @return Наблюдаемый список обложек
     */
    public static Observable3<MediaItem2> queryWallpapers(@NonNull Context context,
                                                          @NonNull Uri uri,
                                                          @NonNull long... mediaIds) {
        final QueryBuilder query = new QueryBuilder(context, uri);
        // An empty mediaIds array skips the id filter instead of building an empty IN list, so it
        // selects all rows.
        return (mediaIds.length > 0 ? query.where(FileIdColumn.ID.in(mediaIds)) : query).select()
                .rows(new MediaItemRecord2(MediaItem2.COLUMNS))
                .map(MediaItem2::new)
                .filter(WallpaperConfig::isTallItem);
    }

    @NonNull
    public static List<MediaItem2> loadAll(@NonNull Context context, @NonNull Uri uri) {
        return queryWallpapers(context, uri).toList().blockingGet();
    }

    @NonNull
    public static Set<Long> collectAllIds(SQLiteDatabase db, Context context, @NonNull WallpaperPreferences preferences) {
        final Set<Long> mediaIds = new HashSet<>();
        mediaIds.addAll(getVisibleIds(db));
        if (preferences.isFavoritesEnabled()) {
            mediaIds.addAll(getPendingIds(db));
        }
        if (preferences.isRecentEnabled()) {
            mediaIds.addAll(getRecentIds(db));
        }
        if (preferences.isDefaultImagesEnabled()) {
            final List<Long> deviceIds = getDeviceIds(db);
            // The import is only launched here. deviceIds stays empty for this call, so imported
            // items are not part of this call's result.
            if (deviceIds.isEmpty()) {
                // empty default images folder import
                new AssetImportRequest().setPath("wallpaper").launch(context);
            }
            mediaIds.addAll(deviceIds);
        }
        mediaIds.addAll(getCollectionIds(db));
        mediaIds.addAll(getFolderIds(db));
        mediaIds.addAll(getDriveIds(db));
        return mediaIds;
    }

    public static boolean hasLastAdded() {
        return lastAddedSources != null && !lastAddedSources.isEmpty();
    }

    /**
     * Callback target for loadById; it writes the emitted item into the caller's one-element
     * array.
     */
    public static void storeFirst(
            @NonNull MediaItem2[] wallpapers, @NonNull MediaItem2 mediaItemWallpaper) throws Exception {
        wallpapers[0] = mediaItemWallpaper;
    }

    /**
     * The array is read right after subscribe returns, so a result is seen only if the query emits
     * synchronously. If no row matches mediaID, the method returns null.
     */
    @Nullable
    public static MediaItem2 loadById(@NonNull Context context, long mediaID) {
        final MediaItem2[] wallpapers = new MediaItem2[1];
        final Uri mediaUri = MediaItemQueries.mediaItemsUri();
        new QueryBuilder(context, mediaUri)
                .where(FileIdColumn.ID.equal(mediaID))
                .limit(1)
                .rows(new MediaItemRecord2(MediaItem2.COLUMNS))
                .map(MediaItem2::new)
                .y()
                .subscribe(mediaItem -> storeFirst(wallpapers, mediaItem));
        return wallpapers[0];
    }

    /**
     * Same one-slot store, used by loadNextNotShown. If more than one item is emitted, each
     * overwrites the previous one.
     */
    public static void storeResult(@NonNull MediaItem2[] resultContainer, @NonNull MediaItem2 mediaItemWallpaper) throws Exception {
        resultContainer[0] = mediaItemWallpaper;
    }

    /**
     * Builds the candidate set with collectAllIds and shuffles the ids before putting them in the
     * IN clause. It keeps rows that pass the state mask and WallpaperConfig.isTallImage. As in
     * loadById, result[0] is read right after subscribe, so the method returns null when no
     * candidate qualified. The logged count is the number of candidate ids, not of rows.
     */
    @Nullable
    public static MediaItem2 loadNextNotShown(final SQLiteDatabase db, final Context context, final WallpaperPreferences preferences) {
        final long started = System.currentTimeMillis();
        final List<Long> visibleIds = new ArrayList<>(collectAllIds(db, context, preferences));
        Collections.shuffle(visibleIds);
        final SqlExpression predicate = SqlExpression.and(FileIdColumn.STATE.hasMaskedFlags(0, 12288), FileIdColumn.ID.in(visibleIds));
        final MediaItem2[] result = new MediaItem2[1];
        FileIdColumn.createTable(db)
                .where(predicate)
                .rows(new MediaItemRecord2(MediaItem2.COLUMNS))
                .filter(WallpaperConfig::isTallImage)
                .y()
                .map(MediaItem2::new)
                .subscribe(mediaItem -> storeResult(result, mediaItem));
        Logger5.info("WallpaperDbHelper", "loadNextNotShown: execution time = %d, items count = %d", System.currentTimeMillis() - started, visibleIds.size());
        return result[0];
    }

    /**
     * Уведомляет коллекции о необходимости выполнения внешней проверки обновлений
     *
     * @param context обертка приложения
     */
    public static void refreshCollectionsDefault(@NonNull Context context, @NonNull Object owner) {
        refreshCollections(context, owner, RequestScheduler.getInstance());
    }

    /**
     * Уведомляет коллекции о необходимости выполнения внешней проверки обновлений
     *
     * @param context   обертка приложения
     * @param scheduler планировщик
     */
    public static void refreshCollections(@NonNull Context context, @NonNull Object owner, @NonNull RequestScheduler scheduler) {
        // Queries by content URI rather than through a SQLiteDatabase. Its second mask value
        // differs from getCollectionIds, so the collections refreshed need not match those whose
        // items are collected. One type-14 request is queued per id.
        final List<Long> collectionIds = new QueryBuilder(context, MiCollectionUri.CONTENT_URI).where(CollectionsContract.STATE.hasMaskedFlags(128, 8))
                .queryLongList(CollectionsContract.ID);
        Logger5.debug("WallpaperDbHelper", "Refreshing %d collections", collectionIds.size());
        for (Long collectionId : collectionIds) {
            scheduler.enqueueType14(owner, collectionId);
        }
    }

    /**
     * Уведомляет коллекции фолдера о необходимости выполнения внешней проверки обновлений
     *
     * @param context обертка приложения
     */
    public static void refreshDeviceFoldersDefault(@NonNull Context context, @NonNull Object owner) {
        refreshDeviceFolders(context, owner, RequestScheduler.getInstance());
    }

    /**
     * Уведомляет коллекции фолдера планировщика о необходимости выполнения внешней проверки обновлений
     *
     * @param context   обертка приложения
     * @param scheduler планировщик
     */
    public static void refreshDeviceFolders(@NonNull Context context, @NonNull Object owner, @NonNull RequestScheduler scheduler) {
        final List<Long> folderIds = new QueryBuilder(context, DeviceFoldersContract.CONTENT_URI).where(DeviceFolderTable.stateColumn.hasMaskedFlags(4096, 0))
                .queryLongList(DeviceFolderTable.idColumn);
        Logger5.debug("WallpaperDbHelper", "Refreshing %d device folders", folderIds.size());
        for (Long folderId : folderIds) {
            scheduler.enqueueType15(owner, folderId);
        }
    }

    /**
     * Уведомляет коллекции драйва о необходимости выполнения внешней проверки обновлений
     *
     * @param context обертка приложения
     */
    public static void refreshDrivesDefault(@NonNull Context context, @NonNull Object owner) {
        refreshDrives(context, owner, RequestScheduler.getInstance());
    }

    /**
     * Уведомляет коллекции драйва о необходимости выполнения внешней проверки обновлений
     *
     * @param context   обертка приложения
     * @param scheduler планировщик
     */
    public static void refreshDrives(@NonNull Context context, @NonNull Object owner, @NonNull RequestScheduler scheduler) {
        final List<Long> driveIds = new QueryBuilder(context, MiDrivesContract.CONTENT_URI).where(ColumnSet.STATE.hasMaskedFlags(8, 0))
                .queryLongList(ColumnSet.ID);
        Logger5.debug("WallpaperDbHelper", "Refreshing %d drives", driveIds.size());
        for (Long driveId : driveIds) {
            scheduler.enqueueType2(owner, driveId);
        }
    }

}
