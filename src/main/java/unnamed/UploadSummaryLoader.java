/*
 * Loads one device-folder item by id on a background thread and delivers it to a host through
 * LoaderManager callbacks. startLoader registers the callbacks under a fixed loader id.
 * onCreateLoader builds the loader from the host's context and media id, and onLoadFinished passes
 * the filled holder back to the host.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class UploadSummaryLoader extends AsyncItemLoader<LoaderHolder> {

    public long mediaItemId;

    public UploadSummaryLoader(Context context, long mediaItemId) {
        super(context);
        this.mediaItemId = mediaItemId;
    }

    @Override
    public LoaderHolder loadInBackground(LoaderHolder data, int loaderId) {

        // A new holder is filled on each load; the incoming data argument is not used.
        LoaderHolder results = new LoaderHolder();

        // Queries at most one row with the matching id and maps it through fromAlbumCursor; when
        // no row matches, the field is left null.
        results.loader = (MediaItem7) new QueryBuilder(getContext(), ProviderContract.DeviceFoldersContract.SEARCH_URI)
                .where(QueryOrder.ID.equal(mediaItemId))
                .limit(1)
                .queryAs(MediaItem7.DEVICE_FOLDER_FULL_PROJECTION)
                .map(MediaItem7::fromAlbumCursor)
                .firstOrDefault(null);

        return results;
    }

    public static void startLoader(LoaderHost host) {
        // initLoader reuses an existing loader with this id, so the host's media id is read only
        // when a new loader is created.
        host.getLoaderManager().initLoader(R.id.loader_upload_summary, null, createLoaderCallbacks(host));
    }

    public static LoaderManager.LoaderCallbacks<LoaderHolder> createLoaderCallbacks(LoaderHost host) {
        return new LoaderManager.LoaderCallbacks<LoaderHolder>() {
            @Override
            public Loader<LoaderHolder> onCreateLoader(int loaderId, Bundle bundle) {
                return new UploadSummaryLoader(host.getContext(), host.getMediaItemId());
            }

            @Override
            public void onLoadFinished(Loader<LoaderHolder> loader, LoaderHolder data) {
                host.onSummaryLoaded(data);
            }

            @Override
            public void onLoaderReset(Loader<LoaderHolder> loader) {

            }
        };
    }

    public interface LoaderHost {

        Context getContext();

        LoaderManager getLoaderManager();

        void onSummaryLoaded(LoaderHolder data);

        long getMediaItemId();
    }
}
