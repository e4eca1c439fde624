/*
 * Loads every media item from the provider's media items URI, sorted ascending by media_item_id,
 * into a LongSparseArray keyed by media id. startLoader registers callbacks with the host's
 * LoaderManager under a fixed loader id; those callbacks build a loader on the host's context and
 * pass each finished result to host.onDataLoaded, while a loader reset is ignored.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.LongSparseArray;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class TabletPickerLoader extends AsyncItemLoader<LongSparseArray<MediaItem2>> {
    public interface LoaderHost {
        Context getContext();

        LoaderManager getLoaderManager();

        void onDataLoaded(LongSparseArray<MediaItem2> longSparseArray);
    }

    public static LoaderManager.LoaderCallbacks<LongSparseArray<MediaItem2>> createLoaderCallbacks(final LoaderHost host) {
        return new LoaderManager.LoaderCallbacks<LongSparseArray<MediaItem2>>() {
            @Override
            public Loader<LongSparseArray<MediaItem2>> onCreateLoader(int id, Bundle args) {
                return new TabletPickerLoader(host.getContext());
            }

            @Override
            public void onLoadFinished(Loader<LongSparseArray<MediaItem2>> loader, LongSparseArray<MediaItem2> data) {
                host.onDataLoaded(data);
            }

            @Override
            public void onLoaderReset(Loader<LongSparseArray<MediaItem2>> loader) {
            }
        };
    }

    public static void startLoader(LoaderHost host) {
        host.getLoaderManager().initLoader(R.id.loader_tablet_picker, null, createLoaderCallbacks(host));
    }

    public TabletPickerLoader(Context context) {
        super(context);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    @Override
    public LongSparseArray<MediaItem2> loadInBackground(LongSparseArray<MediaItem2> oldItems, int flags) {
        // oldItems and flags are not used; every load builds a fresh array from a new query.
        LongSparseArray<MediaItem2> newItems;
        Cursor cursor = new QueryBuilder2().orderAsc("media_item_id").query(getContext(), ProviderContract.MediaItemsContract.CONTENT_URI, MediaItem2.KEY_COLUMNS);
        try {
            // Capacity matches the row count so the array need not grow while filling.
            newItems = new LongSparseArray<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MediaItem2 mediaItem = MediaItem2.fromCursorMinimal(cursor);
                // append is fastest when keys arrive in ascending order; a key not above the last
                // one falls back to put, so a repeated id keeps the later row.
                newItems.append(mediaItem.getMediaId(), mediaItem);
            }
            return newItems;
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }
}
