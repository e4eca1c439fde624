package unnamed;

import android.util.LongSparseArray;

import com.brirotix.orbic.R;

import java.util.List;

/**
 * Base of the collections pick lists (written: the first commit names only its hooks). It loads
 * the collections and device folders through BaseCollectionsFragment2's FolderLoader, sets the list
 * up once each result arrives, and opens the create dialog from the list's create row.
 */
public abstract class CollectionsListFragment extends BaseFragment implements CreateCollectionBinder.Listener {

    /** Builds or refreshes the list from the loaded result. */
    public void onSetupViews() {
        updatePullState();
    }

    /** The list's views follow the loaded state. */
    public void updateViews() {
        updatePullState();
    }

    public void onDataLoaded() {
        onCollectionsLoaded();
    }

    /** The collections changed on the server: load them again. */
    public void onDataChanged() {
        reload();
    }

    public void onCollectionsLoaded() {
        updateViews();
    }

    public final CollectionsResult getCollectionsData() {
        return result;
    }

    /** Collections, by id, for the collection selection. */
    public final LongSparseArray<MediaItem7> getPrimarySource() {
        return result != null ? result.specialFolders : null;
    }

    /** Device folders, by id, for the device folder selection. */
    public final LongSparseArray<MediaItem7> getSecondarySource() {
        return result != null ? result.deviceFolders : null;
    }

    public final List<MediaItem7> getCollections() {
        return result != null ? result.folders : null;
    }

    public boolean shouldShowEmptyView() {
        return isLoaded() && !hasContent();
    }

    public boolean shouldShowProgress() {
        return !isLoaded();
    }

    public final void reload() {
        getLoaderManager().restartLoader(R.id.loader_mi_collections_list, null, this);
    }

    @Override
    public void onResultReady() {
        super.onResultReady();
        onSetupViews();
        onDataLoaded();
    }

    @Override
    public void onCreateCollectionClick() {
        showCreateDialog();
    }

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        // A finished sync reloads the list.
        RequestScheduler.getInstance().bindListener(this, this::onDataChanged);
    }
}
