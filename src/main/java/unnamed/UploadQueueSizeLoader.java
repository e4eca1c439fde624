/*
 * Counts media items whose action is 1 or 2 and delivers that number to a LoaderHost. The
 * constructor registers the media items content URI with the base loader. startLoader starts the
 * loader under a fixed id, and the callbacks create it and pass each result to the host.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class UploadQueueSizeLoader extends AsyncItemLoader<IntHolder> {

    public UploadQueueSizeLoader(Context context) {
        super(context);

        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    @Override
    public IntHolder loadInBackground(IntHolder inputData, int changeFlags) {
        // A new holder is created for each load; inputData and changeFlags are not used.
        IntHolder data = new IntHolder();
        queryQueueSize(data);
        return data;
    }

    public final void queryQueueSize(IntHolder data) {
        data.value = new QueryBuilder(getContext(), MediaItemQueries.mediaItemsUri())
            .where(FileIdColumn.ACTION.in(2, 1))
            .count();
    }

    public static void startLoader(LoaderHost loader) {
        int loaderId = R.id.loader_upload_queue_size;
        // initLoader reuses an existing loader with this id instead of creating another.
        loader.getLoaderManager().initLoader(loaderId, null, createCallbacks(loader));
    }

    public static FragmentLoaderManager.Callbacks<IntHolder> createCallbacks(LoaderHost host) {
        return new FragmentLoaderManager.Callbacks<IntHolder>() {
            @Override
            public Loader<IntHolder> onCreateLoader(int id, Bundle args) {
                return new UploadQueueSizeLoader(host.getContext());
            }

            @Override
            public void onLoadFinished(Loader<IntHolder> loader, IntHolder data) {
                host.deliverResult(data);
            }

            // Nothing is cleared on reset, so the host keeps the last value it was given.
            @Override
            public void onLoaderReset(Loader<IntHolder> loader) {
            }
        };
    }

    public interface LoaderHost extends LoaderView<IntHolder> {
    }
}
