/*
 * Counts images that qualify as wallpapers across starred items, album items, device folder items,
 * drive items, liked items and recent items, and returns the sum in a Counter2 through a loader.
 * The eligibility filter countFlow is built once in the constructor and combined with each
 * source's own condition. Each count runs a blocking query on the loader's background thread.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;

import java.util.List;

public final class WallpaperCountLoader extends AsyncItemLoader<Counter2> {
    public interface WallpaperCountCallback {
        void onCountLoaded(Counter2 counter);
    }

    public SqlExpression countFlow;

    public WallpaperCountLoader(Context context) {
        super(context);
        // An item qualifies with media type 1, both sides at least 800, and width/height between
        // 0.5 and 2. Multiplying width by 1.0 makes the division real rather than integer. For
        // example, 1600x900 passes (about 1.78) but 2000x800 fails (2.5).
        SqlExpression a = FileIdColumn.MEDIA_TYPE.equal(1L);
        SqlExpression b = FileIdColumn.WIDTH.greaterOrEqual(800L);
        SqlExpression c = FileIdColumn.HEIGHT.greaterOrEqual(800L);
        // Aspect ratio (width / height) between 0.5 and 2.
        SqlExpression ratio = SqlExpression.divide(SqlExpression.multiply(FileIdColumn.WIDTH, JsonValue.ofDouble(1.0D)), FileIdColumn.HEIGHT).between(
                JsonValue.ofDouble(0.5D), JsonValue.ofLong(2L));

        countFlow = SqlExpression.and(a, b, c, ratio);
        addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
        addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
        addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        addUri(MiCollectionUri.CONTENT_URI);
        addUri(MiCollectionItems.CONTENT_URI);
        addUri(MediaItemQueries.defaultUri());
    }

    /**
     * Uses restartLoader, so any existing loader with this id is dropped and the count is computed
     * again.
     */
    public static void load(Context context, LoaderManager lm, final WallpaperCountCallback callback) {
        lm.restartLoader(R.id.loader_wallpaper_count, null, new LoaderManager.LoaderCallbacks<Counter2>() {
            @Override
            public Loader<Counter2> onCreateLoader(int id, Bundle args) {
                return new WallpaperCountLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<Counter2> loader, Counter2 result) {
                callback.onCountLoaded(result);
            }

            @Override
            public void onLoaderReset(Loader<Counter2> loader) {
            }
        });
    }

    /**
     * Uses initLoader, so an existing loader with this id is reused along with its last result.
     */
    public static void restart(Context context, LoaderManager lm, final WallpaperCountCallback callback) {
        lm.initLoader(R.id.loader_wallpaper_count, null, new LoaderManager.LoaderCallbacks<Counter2>() {
            @Override
            public Loader<Counter2> onCreateLoader(int id, Bundle args) {
                return new WallpaperCountLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<Counter2> loader, Counter2 result) {
                callback.onCountLoaded(result);
            }

            @Override
            public void onLoaderReset(Loader<Counter2> loader) {
            }
        });
    }

    /**
     * Serves as the map step in loadInBackground.
     */
    public static Counter2 mapToResult(Integer total) throws Exception {
        Counter2 counter = new Counter2();
        counter.count = total;
        return counter;
    }

    public final int countFolders() {
        // Works in two queries: first the ids of drives matching hasMaskedFlags(8, 0), then a
        // count of items that meet countFlow and whose MiDriveItemsTable.ID is in that list.
        List<Long> driveIds = (new QueryBuilder(getContext(), ProviderContract.MiDrivesContract.CONTENT_URI)).where(ColumnSet.STATE.hasMaskedFlags(8, 0)).queryLongList(ColumnSet.ID);
        return (new QueryBuilder(getContext(), ProviderContract.MiDriveItemsContract.CONTENT_URI)).where(
                countFlow.and(MiDriveItemsTable.ID.in(driveIds))).count();
    }

    public Single<Integer> totalFlow() {
        return Single.fromCallable(() -> computeTotal());
    }

    public final int countLikes() {
        boolean isFavorites = (new WallpaperPreferences(getContext())).isFavoritesEnabled();
        // Unlike the other counts, liked items are not filtered by countFlow.
        if (isFavorites) {
            return (new QueryBuilder(getContext(), ProviderContract.MediaItemsContract.CONTENT_URI))
                    .where(FileIdColumn.STATE.hasMaskedFlags(128, 2048)).count();
        }
        return 0;
    }

    public final int countRecents() {
        boolean isFavorites = (new WallpaperPreferences(getContext())).isRecentEnabled();
        if (isFavorites) {
            int count = (new QueryBuilder(getContext(), ProviderContract.MediaItemsContract.CONTENT_URI))
                    .orderBy((new OrderByClause(FileIdColumn.MODIFIED_ON)).descending())
                    .where(countFlow.and(FileIdColumn.STATE.hasMaskedFlags(0, 1088)))
                    .count();
            // Recent items are capped at 50; e.g. 73 matches count as 50.
            return count > 50 ? 50 : count;
        }
        return 0;
    }

    /**
     * Runs the six counts one after another and adds them. An item matched by more than one source
     * is counted once for each source.
     */
    public final Integer computeTotal() throws Exception {
        int starred = countStarred();
        int albums = countAlbums();
        int photos = countPhotos();
        int folders = countFolders();
        int likes = countLikes();
        int recents = countRecents();
        return starred + albums + photos + folders + likes + recents;
    }

    /**
     * Follows the same two-step pattern: collection ids matching hasMaskedFlags(128, 0), then a
     * count of their eligible items.
     */
    public final int countAlbums() {
        List<Long> collectionIds = (new QueryBuilder(getContext(), MiCollectionUri.CONTENT_URI))
                .where(CollectionsContract.STATE.hasMaskedFlags(128, 0)).queryLongList(CollectionsContract.ID);
        return (new QueryBuilder(getContext(), MiCollectionItems.CONTENT_URI))
                .where(countFlow.and(CollectionItemsTable.COLLECTION_ID.in(collectionIds))).count();
    }

    /**
     * First collects the ids of device folders matching hasMaskedFlags(4096, 0), then counts
     * eligible items in those folders.
     */
    public final int countPhotos() {
        List<Long> folderIds = (new QueryBuilder(getContext(), ProviderContract.DeviceFoldersContract.CONTENT_URI))
                .where(DeviceFolderTable.stateColumn.hasMaskedFlags(4096, 0)).queryLongList(DeviceFolderTable.idColumn);
        return (new QueryBuilder(getContext(), ProviderContract.DeviceFolderItemsContract.CONTENT_URI))
                .where(countFlow.and(QueryOrder.FOLDER_ID.in(folderIds))).count();
    }

    @Override
    public Counter2 loadInBackground(Counter2 oldValue, int flags) {
        // With no scheduler given, fromCallable runs computeTotal on this calling thread, and
        // blockingGet waits for it; an exception from the queries is rethrown from blockingGet.
        return totalFlow().map((total) -> mapToResult(total)).blockingGet();
    }

    /**
     * Counts media items that meet countFlow and match hasMaskedFlags(2048, 1088).
     */
    public final int countStarred() {
        return (new QueryBuilder(getContext(), MediaItemQueries.mediaItemsUri()))
                .where(countFlow.and(FileIdColumn.STATE.hasMaskedFlags(2048, 1088)))
                .count();
    }
}
