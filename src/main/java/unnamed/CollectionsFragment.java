/*
 * A list fragment that starts a loader in onActivityCreated and stores each CollectionsResult from
 * onLoadFinished in result. It then calls onDataChanged and invalidate. The query helpers read the
 * primary and secondary collections from that stored result. A null result counts as empty and
 * complete but not loading.
 */
package unnamed;

import android.os.Bundle;
import android.util.LongSparseArray;

import com.brirotix.orbic.R;

public abstract class CollectionsFragment extends PullToRefreshListFragment2<CollectionsResult> implements LoaderManager.LoaderCallbacks<CollectionsResult>
{
    /**
     * Null until the first load finishes, so each accessor that reads its fields checks it first.
     */
    public CollectionsResult result;

    public CollectionsResult getResult() {
        return this.result;
    }

    public LongSparseArray<MediaCollection> getSecondaryItems() {
        return (this.result != null) ? this.result.secondaryItems : null;
    }

    /**
     * n is a key into the primary LongSparseArray, not a list position. An absent key returns
     * null.
     */
    public final MediaCollection getItem(final long n) {
        return (this.result != null && this.result.primaryItems != null) ? this.result.primaryItems.get(n) : null;
    }

    public LongSparseArray<MediaCollection> getPrimaryItems() {
        return (this.result != null) ? this.result.primaryItems : null;
    }

    /**
     * Returns true without any permission check when isFeatureW is off. Otherwise isAdded
     * short-circuits first, so getContext is only read while the fragment is attached.
     */
    public boolean isConnectionReady() {
        return !PlatformSettings.create().isFeatureW() || (this.isAdded() && StoragePermissions.hasMediaReadPermission(this.getContext()));
    }

    public boolean isEmpty() {
        return this.result == null || this.result.primaryItems == null || this.result.primaryItems.size() == 0;
    }

    public boolean isLoading() {
        return this.result != null && this.result.loading;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.getLoaderManager().e(R.id.loader_mi_collections_list, null, this);
    }

    /**
     * A missing result or primary map reports complete, while isLoading reports false for the same
     * state.
     */
    public boolean isComplete() {
        return this.result == null || this.result.primaryItems == null || this.result.complete;
    }

    @Override
    public Loader<CollectionsResult> onCreateLoader(final int n, final Bundle bundle) {
        // The id and bundle are ignored: every call returns a new FolderLoader for the current
        // context.
        return new FolderLoader(this.getContext());
    }

    public void onDataChanged() {
    }

    @Override
    public final void onLoaderReset(final Loader<CollectionsResult> loader) {
    }

    @Override
    public void onLoadFinished(final Loader<CollectionsResult> loader, final CollectionsResult result) {
        // Storing the result before onDataChanged lets subclass overrides read the new data
        // through the getters. invalidate runs after both.
        this.result = result;
        this.onDataChanged();
        this.invalidate();
    }

    public void resetSortState() {
        RequestScheduler.getInstance().retryType13(true);
        RequestScheduler.getInstance().retryType14All(false);
    }
}
