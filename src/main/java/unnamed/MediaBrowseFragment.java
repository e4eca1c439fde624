package unnamed;

/**
 * Base of the screens of a shared collection that a share link opened: the collection's items from
 * the share-link activity, a header with the collection's name and who shared it, and a binder that
 * lays the items out.
 */
public abstract class MediaBrowseFragment extends SharedCollectionFragment {
    /** The adapter of the shared items, which the layouts place. */
    public final MediaItemAdapter recycler = contextMenuHelper;

    @Override
    public void updatePullState() {
        super.updatePullState();
        onMediaSelectionReset();
    }

    /** The shared data arrived or changed: the bar is cleared of what the previous screen set there. */
    public void onMediaSelectionReset() {
        refreshActionBar();
    }

    /**
     * The header: the collection's name and, under it, who shared it. A collection shared whole
     * (hidden) and a set of its items show the same header.
     */
    public void showThumbnail(boolean hidden, MediaItem7 collection, String sharedBy) {
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(FormattedText2.ofFormat(collection.getTitle()));
        toolbar.setSubTitle(sharedBy != null ? FormattedText2.ofFormat(sharedBy) : null);
    }
}
