/*
 * Loads a device folder's name and its media items into a fresh StateHolder2 on a background
 * thread. The constructor registers the folder, folder-item and media content URIs through addUri.
 * loadInBackground runs loadFolderInfo and then loadItems. createCallbacks connects a LoaderHost:
 * it builds the loader from the host's folder id and sort order and delivers each result back to
 * that host, while startLoader and restartLoader use it under one loader id.
 */
package unnamed;

import androidx.loader.content.Loader;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class LocalFolderLoader extends AsyncItemLoader<StateHolder2> {
    public final long folderId;
    /**
     * Used in loadItems as the MEDIA_TYPE value. A value of 0 drops that filter.
     */
    public final int sortOrder;
    /**
     * Handle for the item query started by loadItems; each load replaces it, and onStopLoading
     * disposes it.
     */
    public el2 subscription;

    public LocalFolderLoader(Context context, long folderId, int sortOrder) {
        super(context);
        this.folderId = folderId;
        this.sortOrder = sortOrder;
        addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
        addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
        addUri(MediaItemQueries.defaultUri());
    }

    public static FragmentLoaderManager.Callbacks<StateHolder2> createCallbacks(LoaderHost host) {
        return new FragmentLoaderManager.Callbacks<StateHolder2>() {

            @Override
            public void onLoadFinished(Loader<StateHolder2> loader, StateHolder2 data) {
                host.deliverResult(data);
            }

            @Override
            public Loader<StateHolder2> onCreateLoader(int id, Bundle args) {
                // The host's values are read when the loader is created, so restartLoader picks up
                // a changed folder or order.
                return new LocalFolderLoader(host.getContext(), host.getFolderId(), host.getSortOrder());
            }

            @Override
            public void onLoaderReset(Loader<StateHolder2> loader) {

            }
        };
    }

    public static void startLoader(LoaderHost host) {
        host.getLoaderManager().e(R.id.loader_local_folder_items, null,
                createCallbacks(host));
    }

    public static void restartLoader(LoaderHost host) {
        // Uses the same loader id as startLoader, so both calls refer to the same loader.
        host.getLoaderManager().g(R.id.loader_local_folder_items, null,
                createCallbacks(host));
    }

    public static void addItem(
            StateHolder2 it,
            MediaItem2 mediaItem
    ) throws Exception {
        // Keyed by media id, so a later item with the same id replaces the earlier one.
        it.observers.put(mediaItem.getMediaId(), mediaItem);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        // Stays null until the first load has subscribed.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public StateHolder2 loadInBackground(StateHolder2 data, int i) {
        // Builds a new holder every time; the holder and int passed in are not used.
        final StateHolder2 result = new StateHolder2();
        loadFolderInfo(result);
        loadItems(result);
        return result;
    }

    public final void loadItems(StateHolder2 data) {
        final Uri uri = ProviderContract.DeviceFoldersContract.buildItemsUri(folderId);

        // The state-flag condition always applies; the media-type condition is added only for a
        // non-zero sortOrder.
        SqlExpression filter = FileIdColumn.STATE.hasMaskedFlags(8, 8192);
        final int folderNumber = sortOrder;
        // For example, sortOrder 1 filters on the state flags AND MEDIA_TYPE = 1, while 0 uses the
        // state flags alone.
        if (folderNumber != 0) {
            filter = filter.and(FileIdColumn.MEDIA_TYPE.equal(folderNumber)); // the picker's type (1 photos)
        }
        // The map must exist before subscribing, because addItem puts each mapped row into it;
        // rows arrive newest ENCODED_ON first.
        data.observers = new ItemMap<>();
        subscription = new QueryBuilder(getContext(), uri).prepare()
                .where(filter)
                .orderBy(new OrderByClause(FileIdColumn.ENCODED_ON).descending())
                .select(new MediaItemRecord2(MediaItem2.COLUMNS))
                .map(it -> new MediaItem2(it))
                .subscribe(it -> addItem(data, it));
    }

    public final void loadFolderInfo(StateHolder2 data) {
        // selected remains true when no name is found; a found name sets it to false and stores
        // the label.
        data.selected = true;
        final Uri uri = ProviderContract.DeviceFoldersContract.buildItemUri(folderId);
        final String title = new QueryBuilder(getContext(), uri)
                .getFirstString(DeviceFolderTable.nameColumn);
        if (title != null) {
            data.selected = false;
            data.label = title;
        }
    }

    public interface LoaderHost {
        long getFolderId();

        int getSortOrder();

        Context getContext();

        FragmentLoaderManager getLoaderManager();

        void deliverResult(StateHolder2 stateHolder);
    }

}
