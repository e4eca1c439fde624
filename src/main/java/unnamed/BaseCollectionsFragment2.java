/*
 * Lists collections loaded through a loader and bases pull-to-refresh and empty-state decisions on
 * the latest result. onActivityCreated starts the loader, and onCreateLoader supplies a
 * FolderLoader. onLoadFinished stores the result, calls the onResultReady hook, then hands the
 * result to the list. Every query method reads the shared result field, which stays null until the
 * first load finishes.
 */
package unnamed;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brirotix.orbic.R;

public abstract class BaseCollectionsFragment2 extends PullToRefreshListFragment2<CollectionsResult>
        implements LoaderManager.LoaderCallbacks<CollectionsResult> {

    public CollectionsResult result;

    /**
     * Returns null both before any load and when the id is not in specialFolders.
     */
    public final MediaItem7 getItemById(long id) {
        return (result != null && result.specialFolders != null) ? result.specialFolders.get(id) : null;
    }

    public boolean hasConnectivity() {
        // When isDebug is false this is true without further checks; otherwise the fragment must
        // be attached and hold media-read permission.
        return !PlatformSettings.create().isDebug()
                || (isAdded() && StoragePermissions.hasMediaReadPermission(getContext()));
    }

    public boolean hasError() {
        return result != null && result.error;
    }

    /** A result has arrived. */
    public boolean isLoaded() {
        return result != null;
    }

    /** The result holds at least one collection. */
    public boolean hasContent() {
        return result != null && result.specialFolders != null && result.specialFolders.size() > 0;
    }

    public void onResultReady() {
        // do nothing
    }

    @Override
    public final void onLoadFinished(Loader<CollectionsResult> loader, CollectionsResult data) {
        // Stored before onResultReady so that subclasses overriding the hook can read it through
        // the query methods.
        this.result = data;
        this.onResultReady();
        setData(data);
        clearData();
        invalidate();
    }

    @Override
    public boolean getPullState() {
        // True while nothing has loaded, or when a load returned no folders and no error; an empty
        // result with error set gives false.
        return result == null
                || ((result.specialFolders == null || result.specialFolders.size() == 0) && !result.error);
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return hasConnectivity() && LoginSession.getInstance(getContext()).isLoggedIn();
    }

    @Override
    public boolean isRefreshEnabled() {
        // True when the folder map is missing as well as when the result is flagged needsUpdate.
        return result == null || result.specialFolders == null || result.needsUpdate;
    }

    @Override
    public void triggerRefresh() {
        super.triggerRefresh();
        RequestScheduler.getInstance().retryType13(true);
        RequestScheduler.getInstance().retryType14All(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of creating a new FolderLoader.
        getLoaderManager().initLoader(R.id.loader_mi_collections_list, null, this);
    }

    @Override
    public Loader<CollectionsResult> onCreateLoader(int id, Bundle args) {
        return new FolderLoader(getContext());
    }

    @Override
    public final void onLoaderReset(Loader<CollectionsResult> loader) {
        // do nothing
    }
}
