package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

/**
 * Loads the media items of one device folder, newest first, with the folder's name, as the
 * MediaGroupState of the folder's item list. The rows are read as LocalFolderLoader reads them.
 */
public final class FolderItemsLoader extends AsyncItemLoader<MediaGroupState> {
    public final LocalFolderLoader folderLoader;

    /** The screen that shows the folder's items. */
    public interface Listener {
        long getFolderId();

        Context getContext();

        FragmentLoaderManager getLoaderManager();

        void setData(MediaGroupState state);
    }

    public FolderItemsLoader(Context context, long folderId) {
        super(context);
        folderLoader = new LocalFolderLoader(context, folderId, 0);
        addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
        addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
        addUri(MediaItemQueries.defaultUri());
    }

    /** Starts the loader of the listener's folder, or joins the one that runs already. */
    public static void register(final Listener listener) {
        listener.getLoaderManager().e(R.id.loader_local_folder_items, null, new FragmentLoaderManager.Callbacks<MediaGroupState>() {
            @Override
            public Loader<MediaGroupState> onCreateLoader(int id, Bundle args) {
                return new FolderItemsLoader(listener.getContext(), listener.getFolderId());
            }

            @Override
            public void onLoadFinished(Loader<MediaGroupState> loader, MediaGroupState data) {
                listener.setData(data);
            }

            @Override
            public void onLoaderReset(Loader<MediaGroupState> loader) {
            }
        });
    }

    @Override
    public MediaGroupState loadInBackground(MediaGroupState oldData, int changeFlags) {
        StateHolder2 folder = folderLoader.loadInBackground(null, changeFlags);
        MediaGroupState state = new MediaGroupState();
        state.cursor = folder.label;
        state.items = folder.observers.values();
        state.sortedItems = state.items;
        state.itemsById = folder.observers.asList();
        return state;
    }
}
