package unnamed;

import android.os.Bundle;
import android.util.LongSparseArray;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.UploadStatusActivity;

public abstract class CollectionItemsFragment extends SelectionFragment<TrackCacheState, MediaItem2>
        implements LoaderManager.LoaderCallbacks<TrackCacheState>, MediaItemAdapter.Host,
        SelectableList<MediaItem2> {

    public long collectionId;
    public TrackCacheState result;
    /** The adapter of the collection's items; it calls back through MediaItemAdapter.Host. */
    public final MediaItemAdapter sectionLayout = new MediaItemAdapter(this);

    public CollectionItemsFragment() {

    }

    /**
     * A missing or zero argument becomes -1; any other value passes through.
     */
    private int getTypeFilter() {
        int typeFilter = getIntArgument("typeFilter", 0);
        if(typeFilter != 0) {
            typeFilter = getIntArgument("typeFilter", 0);
        } else {
            typeFilter = -1;
        }
        return typeFilter;
    }

    @Override
    public void onSelectAll() {
        super.onSelectAll();
        // Only with loaded, non-empty items, which also guarantees result is non-null here.
        if(!getPullState()) {
            getSelection().addAllItemsFrom(result.trackById);
        }
    }

    public abstract void onDataLoaded();

    public final MediaItem2 getItemById(long date) {
        // Null until the first load finishes or when the result has no map.
        if(result == null) {
            return null;
        }
        if(result.trackById == null) {
            return null;
        }
        return result.trackById.get(date);
    }

    public final long getCollectionId() {
        return collectionId;
    }

    /** The tag that the collection's dialogs are shown under: one per collection. */
    public final String getDialogTag() {
        return "collection:" + collectionId;
    }

    public final boolean isReady() {
        return result != null && result.modified;
    }

    public final String getTitle() {
        // Empty until loaded.
        return result != null ? result.language : "";
    }

    @Override
    public int getCurrentIndex() {
        return result != null && result.trackById != null ? result.trackById.size() : 0;
    }

    @Override
    public final boolean getPullState() {
        // True both before the first load and when the loaded map is empty.
        return getCurrentIndex() == 0;
    }

    @Override
    public final boolean isRefreshEnabled() {
        // Refresh stays enabled until the first result arrives.
        return result == null || result.selected;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the loader starts, because onCreateLoader reads it. Long.MIN_VALUE when the
        // argument is missing.
        collectionId = getLongArgument("miCollectionId", Long.MIN_VALUE);
        getLoaderManager().e(R.id.loader_mi_collection_items, null, this);
    }

    public UploadServiceBinder getUploadManager() {
        if(getActivity() instanceof UploadStatusActivity) {
            return ((UploadStatusActivity) getActivity()).getUploadService();
        }
        return null;
    }

    @Override
    public final Loader<TrackCacheState> onCreateLoader(int id, Bundle args) {
        return new CollectionItemsLoader(getContext(), collectionId, getTypeFilter());
    }

    @Override
    public final void onLoadFinished(Loader<TrackCacheState> loader, TrackCacheState data) {
        // data must not be null, since its trackById is read below. Assigned first so onDataLoaded
        // sees the new result.
        result = data;
        onDataLoaded();
        setSelectionFromArray(data.trackById);
        setData(data);
        clearData();
        invalidate();
    }

    @Override
    public final void onLoaderReset(Loader<TrackCacheState> loader) {

    }

    /**
     * The adapter's long press, with the touch point on screen: selection mode starts with the pressed item selected.
     */
    @Override
    public void onItemOffsetChanged(MediaItem2 item, float x, float y) {
        setSelectionMode(true);
        setItemSelected(item.getMediaId(), item, true);
    }

    /**
     * The adapter's tap: handled as a click on the item.
     */
    @Override
    public void onItemClicked(MediaItem2 item) {
        onItemClick(item);
    }

    /**
     * In selection mode a click toggles the item; subclasses open it otherwise.
     */
    public void onItemClick(MediaItem2 item) {
        if (isSelectionEnabled()) {
            selectItem(item.getMediaId(), item);
        }
    }

    @Override
    public boolean canCheck() {
        return isSelectionEnabled();
    }

    /**
     * An uploaded item's cloud icon shows the dialog for the upload service's state.
     */
    @Override
    public void openItem() {
        if (getUploadManager() != null) {
            DialogOpener.showDialogForType(getUploadManager().getState().getTop(), getChildFragmentManager());
        }
    }

    @Override
    public boolean isSelected(MediaItem2 track) {
        return seekTo(track.getMediaId());
    }


    /** The collection screens have no search field; a screen with one says when it is open. */
    public boolean isSearchActive() {
        return false;
    }

    /** A screen whose own actions stay in the bar in selection mode says so here. */
    public boolean hasCustomActions() {
        return false;
    }
}
