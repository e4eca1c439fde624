/*
 * Fragment for adding to a collection that remembers the id of a collection it has just created,
 * then selects and scrolls to it once the collections list loads. The id is taken from the
 * timestamp of the create result and survives recreation through the saved instance state. Every
 * collections load retries until the collection is found and the scroll succeeds.
 */
package unnamed;

import androidx.loader.content.Loader;
import android.os.Bundle;

import com.brirotix.micollection.phone.add.AddToMiCollectionBaseFragment;

public final class CreatedCollectionFragment extends AddToMiCollectionBaseFragment {

    private static final long NO_COLLECTION_ID = Long.MIN_VALUE;
    private static final String KEY_CREATED_COLLECTION_ID = "createdCollectionId";
    /**
     * Long.MIN_VALUE marks that no created collection is waiting to be selected.
     */
    public long createdCollectionId = NO_COLLECTION_ID;

    @Override
    public boolean shouldShowEmptyView() {
        // On top of the base rules, the empty view also shows while no collections are held or the
        // list is empty.
        return super.shouldShowEmptyView() || getCollections() == null || getCollections().size() == 0;
    }

    @Override
    public boolean shouldShowProgress() {
        return super.shouldShowProgress() || getCollections() == null;
    }

    @Override
    public void onCollectionsLoaded() {
        super.onCollectionsLoaded();
        selectCreatedCollection();
    }

    @Override
    public Loader<CollectionsResult> onCreateLoader(int id, Bundle args) {
        return new FolderLoader(getActivity(), true);
    }

    @Override
    public void onCreateResult(TimestampedFlag timestampedFlag) {
        super.onCreateResult(timestampedFlag);
        createdCollectionId = timestampedFlag.getTimestamp();
    }

    private void selectCreatedCollection() {
        // While the fragment is not visible or no id is pending, nothing happens and the id is
        // kept for a later load.
        if (!getUserVisibleHint() || createdCollectionId == NO_COLLECTION_ID) {
            return;
        }

        if (isLoaded()) {
            // Selection happens only once loading is done, and only when the id is found in the
            // loaded items.
            MediaItem7 collection = getItemById(createdCollectionId);

            if (collection != null) {
                getCollectionSelection().setSelected(createdCollectionId, collection, true);
            }
        }

        // The id is cleared only when the result holds the collection and the scroll succeeds
        // (a device folder's row may have the same id). Otherwise the next collections load tries again.
        if (getItemById(createdCollectionId) != null && scrollToCollection(createdCollectionId)) {
            createdCollectionId = NO_COLLECTION_ID;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_CREATED_COLLECTION_ID, createdCollectionId);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // If the key is missing, the no-collection marker is used.
        createdCollectionId = savedInstanceState.getLong(KEY_CREATED_COLLECTION_ID, NO_COLLECTION_ID);
    }
}
