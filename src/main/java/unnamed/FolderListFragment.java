package unnamed;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brirotix.orbic.R;

/**
 * Base of the device folders screens: it loads the device folders with their storage header
 * (DeviceFoldersLoader) and hands them to the subclass through onFoldersLoaded. The screen hooks
 * that the folder screens use stand here under their names and hand on to BaseFragment5's and
 * RoutedFragment's forms, so an override of either takes part.
 */
public abstract class FolderListFragment extends BaseFragment5 implements LoaderManager.LoaderCallbacks<DynamicHeaderState> {
    /** The last loaded folders and header; null until the first load finishes. */
    public DynamicHeaderState folderGroup;

    /** Called on the main thread each time a load of the folders finishes. */
    public abstract void onFoldersLoaded();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(R.id.loader_device_folders_list, null, this);
    }

    @Override
    public Loader<DynamicHeaderState> onCreateLoader(int id, Bundle args) {
        return new DeviceFoldersLoader(requireContext());
    }

    @Override
    public void onLoadFinished(Loader<DynamicHeaderState> loader, DynamicHeaderState data) {
        folderGroup = data;
        updatePlaceholder();
        onFoldersLoaded();
    }

    @Override
    public void onLoaderReset(Loader<DynamicHeaderState> loader) {
        folderGroup = null;
    }

    public DynamicHeaderState getFolderGroup() {
        return folderGroup;
    }

    public boolean isLoaded() {
        return folderGroup != null;
    }

    public boolean hasContent() {
        return folderGroup != null && folderGroup.source != null && folderGroup.source.size() != 0;
    }

    /** The loaded folder with this id, or null. */
    public MediaItem7 findFolder(long folderId) {
        return folderGroup != null && folderGroup.source != null ? folderGroup.source.get(folderId) : null;
    }

    /** Whether the folders can be selected for actions; subclasses without selection say no. */
    public boolean isSelectionSupported() {
        return hasContent();
    }

    @Override
    public void setupActionBar() {
        setupToolbar();
    }

    public void setupToolbar() {
        super.setupActionBar();
    }

    @Override
    public void onSidebarReady() {
        onScreenShown();
    }

    public void onScreenShown() {
        super.onSidebarReady();
    }

    @Override
    public boolean onOptionsSelected(int itemId) {
        return onMenuAction(itemId);
    }

    public boolean onMenuAction(int itemId) {
        return super.onOptionsSelected(itemId);
    }

    /** The messages that a route brings (FragmentSpec.withMessage). */
    @Override
    public void onChildEvent(int event, Bundle data) {
        onMessageReceived(event, data);
    }

    public void onMessageReceived(int messageId, Bundle data) {
        super.onChildEvent(messageId, data);
    }

    /** Goes back one screen in the route host; false when there is none to go back to. */
    public boolean goBack() {
        BackStackController host = getRouteHost();
        return host != null && host.navigateUp();
    }
}
