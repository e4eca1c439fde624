package unnamed;

/**
 * The phone's shared collection screen base: MediaBrowseFragment under the names that its screen
 * calls.
 */
public abstract class ItemBrowseFragment extends MediaBrowseFragment {

    @Override
    public void onMediaSelectionReset() {
        onReady();
    }

    /** The shared data arrived or changed. */
    public void onReady() {
        super.onMediaSelectionReset();
    }
}
