package unnamed;

import com.brirotix.orbic.R;

/**
 * A collection's items as a list to pick from: the title follows the loaded collection, a pull
 * reloads it, and a long-press on an item starts selecting with that item.
 */
public abstract class BaseListFragment extends CollectionItemsFragment {

    /**
     * Clears what the previous screen left in the bar; subclasses then set their title.
     */
    public void updateTitle() {
        refreshActionBar();
    }

    @Override
    public void setupActionBar() {
        updateTitle();
    }

    /**
     * The title is the loaded collection's, so it is set again once the items arrive.
     */
    @Override
    public void onDataLoaded() {
        if (isShownToUser()) {
            updateTitle();
        }
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return true;
    }

    @Override
    public void triggerRefresh() {
        super.triggerRefresh();
        onRefresh();
    }

    /**
     * Loads the collection's items anew.
     */
    public void onRefresh() {
        getLoaderManager().g(R.id.loader_mi_collection_items, null, this);
    }

    /**
     * Called when a long-press on an item starts: the list stops taking the touch from it.
     */
    public void onDragStart() {
        requestDisallowInterceptTouchEvent(true);
    }

    /**
     * A long-press turns selection mode on and toggles the pressed item.
     */
    public void moveItem(MediaItem2 item, float x, float y) {
        onDragStart();
        setSelectionMode(true);
        selectItem(item.getMediaId(), item);
    }
}
