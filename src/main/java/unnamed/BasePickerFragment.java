package unnamed;

/**
 * The base of the pickers over a device folder: it loads the folder's items (of the type given
 * to loadFolder) with LocalFolderLoader, shows them through the data source that the subclass
 * sets, and titles the screen with the folder's name.
 */
public abstract class BasePickerFragment extends SelectionFragment<StateHolder2, MediaItem2>
        implements LocalFolderLoader.LoaderHost {
    public StateHolder2 result;
    /** The media type that the folder's items are filtered by; 0 for all. */
    public int sortOrder;

    /** Starts loading the folder's items of the type (0 or -1 for all). */
    public void loadFolder(int type) {
        sortOrder = Math.max(0, type);
        LocalFolderLoader.startLoader(this);
    }

    @Override
    public long getFolderId() {
        return getLongArgument("localFolderId", Long.MIN_VALUE);
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void deliverResult(StateHolder2 data) {
        result = data;
        setData(data);
        invalidate();
        if (isShownToUser()) {
            updateTitle();
        }
    }

    /** The folder's name; empty until it is loaded. */
    public String getTitle() {
        return result != null && result.label != null ? result.label : "";
    }

    /** Clears what the previous screen left in the bar; subclasses then set their title. */
    public void updateTitle() {
        refreshActionBar();
    }

    @Override
    public void setupActionBar() {
        updateTitle();
    }

    @Override
    public int getCurrentIndex() {
        return result != null && result.observers != null ? result.observers.size() : 0;
    }

    /** Selects every item of the loaded folder. */
    @Override
    public void onSelectAll() {
        if (result != null && result.observers != null) {
            getSelection().addAllItemsFrom(result.observers.asList());
        }
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }
}
