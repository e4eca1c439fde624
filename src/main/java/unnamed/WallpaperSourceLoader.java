/*
 * Background loader that builds wallpaper source data: bundled wallpaper assets, favorites and
 * recents, plus which of them are selected according to WallpaperPreferences. While started, it is
 * registered with RequestScheduler for types 0 and 3. It reacts to sync state changes by calling
 * onChangeFlags(2) and marks each delivered result with whether either type is still active.
 * startLoader creates it through a LoaderManager and hands each result to the controller.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.orbic.R;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperSourceLoader extends AsyncItemLoader<WallpaperSourceData> implements EventSubscriber {

    public WallpaperPreferences settings;
    /**
     * One shared scheduler instance: onStartLoading registers with it, and onStopLoading removes
     * this loader's requests and listener, so the two must stay paired.
     */
    public final RequestScheduler dataManager = RequestScheduler.getInstance();

    public WallpaperSourceLoader(Context context, DefaultArgs defaultArgs) {
        this(context);
    }

    public static void startLoader(final Context context, LoaderManager loaderManager,
                                   final SelectionController2<WallpaperSource> controller) {
        // Each finished result goes straight to controller.setSelection, and nothing is done on
        // reset.
        loaderManager.initLoader(R.id.loader_wallpaper_sources_other, null,
                new LoaderManager.LoaderCallbacks<WallpaperSourceData>() {

            @Override
            public Loader<WallpaperSourceData> onCreateLoader(int i, Bundle bundle) {
                return new WallpaperSourceLoader(context, null);
            }

            @Override
            public void onLoadFinished(Loader<WallpaperSourceData> loader, WallpaperSourceData data) {
                controller.setSelection(data);
            }

            @Override
            public void onLoaderReset(Loader<WallpaperSourceData> loader) {

            }
        });
    }

    public WallpaperSourceLoader(Context context) {
        super(context);
        settings = new WallpaperPreferences(context);
        addUri(MediaItemQueries.defaultUri());
    }

    @Override
    public void onSyncStateChanged() {
        onChangeFlags(2);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        dataManager.registerListener(this);
        dataManager.enqueueForType(this, 0);
        dataManager.enqueueForType(this, 3);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        dataManager.removeByTag(this);
        dataManager.unregisterListener(this);
    }

    public final String[] listWallpaperAssets() {
        try {
            // Lists the files under the wallpaper asset folder; an IOException is logged and gives
            // an empty array, which loadInBackground treats as no bundled defaults.
            String[] assets = getContext().getResources().getAssets().list("wallpaper");
            return assets;
        } catch (IOException exception) {
            Logger5.error("OtherLoader", "Error loading assets", exception);
            return new String[0];
        }
    }

    /**
     * The first matching row's item (its media_item_id, as LocalLoader takes it) becomes the
     * preview. With no match, the source is created as empty (true) with a null loader. Type 1.
     */
    public final WallpaperSource createFavoritesSource() {
        Uri uri = UriProvider.resolveUri(3);
        SqlExpression somePage = FileIdColumn.STATE.hasMaskedFlags(0, 8192);

        Long pathId = new QueryBuilder(getContext(), uri).limit(1).where(somePage).queryLong(FileIdColumn.ID);
        LocalLoader localLoader = pathId != null ? new LocalLoader(pathId) : null;
        return new WallpaperSource(localLoader == null, localLoader, getContext().getString(R.string.wallpaper_sources_favorites), 1);
    }

    /**
     * Same lookup as createFavoritesSource but over resolveUri(0), named with the recents string
     * and typed 0.
     */
    public final WallpaperSource createRecentsSource() {
        Uri uri = UriProvider.resolveUri(0);
        SqlExpression somePage = FileIdColumn.STATE.hasMaskedFlags(0, 8192);

        Long pathId = new QueryBuilder(getContext(), uri).limit(1).where(somePage).queryLong(FileIdColumn.ID);
        LocalLoader localLoader = pathId != null ? new LocalLoader(pathId) : null;
        return new WallpaperSource(localLoader == null, localLoader, getContext().getString(R.string.wallpaper_sources_recents), 0);
    }

    @Override
    public WallpaperSourceData loadInBackground(WallpaperSourceData existing, int dataStamp) {
        WallpaperSourceData data = new WallpaperSourceData(getContext());

        // A full rebuild runs on the first load or when bit 1 of dataStamp is set; otherwise the
        // previous result's lists and hasActive are reused by reference, not copied.
        if (existing == null || (dataStamp & 1) != 0) {
            boolean favorites = settings.isFavoritesEnabled();
            boolean recent = settings.isRecentEnabled();
            boolean defaultImages = settings.isDefaultImagesEnabled();

            WallpaperSource favoritesSource = createFavoritesSource();
            WallpaperSource recentSource = createRecentsSource();

            String[] files = listWallpaperAssets();
            boolean isEmpty = files.length == 0;
            // Only the first asset file becomes the defaults preview; with no assets, the source
            // is created empty and left out of the list.
            AssetsCacheSource cacheLoader = !isEmpty ? new AssetsCacheSource("wallpaper/" + files[0]) : null;
            WallpaperSource defaults = new WallpaperSource(isEmpty, cacheLoader, getContext().getString(R.string.wallpaper_sources_defaults), 6);
            data.sources = new ArrayList<>();
            if (!isEmpty) {
                data.sources.add(defaults);
            }

            // The order is always defaults if present, then favorites, then recents, regardless of
            // which are selected.
            data.sources.add(favoritesSource);
            data.sources.add(recentSource);

            // Selected types follow the preferences, and defaults (6) also needs assets; no
            // assets, favorites on and recents off, for example, gives sources favorites and
            // recents with selection [1].
            if (defaultImages && !isEmpty) {
                data.selectedIds.add(Integer.valueOf(defaults.type));
            }

            if (favorites) {
                data.selectedIds.add(Integer.valueOf(favoritesSource.type));
            }

            if (recent) {
                data.selectedIds.add(Integer.valueOf(recentSource.type));
            }
        } else {
            data.selectedIds = existing.selectedIds;
            data.sources = existing.sources;
            data.hasActive = existing.hasActive;
        }
        return data;
    }

    @Override
    public void onResultReceived(WallpaperSourceData data) {
        super.onResultReceived(data);
        // hasActive is computed after the base handling, from whether scheduler type 0 or 3 is
        // active at that moment.
        data.hasActive = dataManager.isTypeActive(0) || dataManager.isTypeActive(3);
    }
}
