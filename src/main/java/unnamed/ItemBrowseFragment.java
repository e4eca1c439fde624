package unnamed;

/**
 * The phone's shared collection screen base: MediaBrowseFragment under the names that its screen
 * calls.
 */
public abstract class ItemBrowseFragment extends MediaBrowseFragment {

    public MediaBrowseItem getItemData() {
        return getBrowseItem();
    }

    @Override
    public void onMediaSelectionReset() {
        onReady();
    }

    /** The shared data arrived or changed. */
    public void onReady() {
        super.onMediaSelectionReset();
    }

    public void showItem(boolean hidden, MediaItem7 collection, String sharedBy) {
        showThumbnail(hidden, collection, sharedBy);
    }

    public void addDataListener(AnchorScrollHelper<MediaBrowseItem> binder) {
        addBinder(binder);
    }
}
