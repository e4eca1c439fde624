/*
 * Loads one suggestion record and its media items into a FragmentState in the background, and also
 * reports whether any visible drive entries exist. It watches the suggestion content URI: a change
 * there sets flag 2, which forces both queries to run again, while other loads copy the previous
 * results. startLoader and loaderCallbacks connect the loader to a SuggestionHost, which supplies
 * the media id and receives the result.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.sync.contract.SuggestionUris;

import java.util.List;

public final class SuggestionLoader extends AsyncItemLoader<FragmentState>
{
    /**
     * Long.MIN_VALUE means there is no suggestion, and queryCollection then returns null without
     * querying.
     */
    public long mediaId;

    public SuggestionLoader(Context context, long mediaId)
    {
        super(context);
        this.mediaId = mediaId;
        addUri(SuggestionUris.contentUri());
    }

    @Override
    public void onUriChanged(Uri uri)
    {
        // Only changes to the suggestion URI force a requery. Any other URI goes to the base class
        // handling.
        if (SuggestionUris.isContentUri(uri))
        {
            // flag 2 forces the data object to be queried again
            onChangeFlags(2);
        }
        else
        {
            super.onUriChanged(uri);
        }
    }

    @Override
    public FragmentState loadInBackground(FragmentState previousData, int flags)
    {
        FragmentState collectionState = new FragmentState();

        // The first load, or a load flagged 2, runs both queries. Otherwise the previous
        // collection and hasEntries value are carried over unchanged.
        if (previousData == null || (flags & 2) != 0)
        {
            collectionState.collection = queryCollection();
            collectionState.hasEntries = hasEntries();
        }
        else
        {
            collectionState.collection = previousData.collection;
            collectionState.hasEntries = previousData.hasEntries;
        }

        return collectionState;
    }

    public final MediaItem7 queryCollection()
    {
        if (mediaId == Long.MIN_VALUE)
        {
            return null;
        }

        Context context = getContext();
        // blockingGet waits on the loader's background thread until the suggestion row has been
        // mapped into a collection.
        return new QueryBuilder(context, SuggestionUris.contentUri())
                .where(DriveSuggestionsSchema.idColumn.equal(mediaId))
                .select(new DownloadItem(DriveSuggestionsSchema.getTable().getColumns()))
                .map(item -> buildCollection(context, item))
                .y()
                .blockingGet();
    }

    public final boolean hasEntries()
    {
        // Counts drive ids under the sync manager's visibility condition and returns true for any
        // count above zero.
        long count = new QueryBuilder(getContext(), ProviderContract.MiDrivesContract.CONTENT_URI)
                .where(Analytics.getInstance(getContext()).getSyncManager().getVisibilityCondition())
                .select(ColumnSet.ID)
                .count();

        return count > 0;
    }

    public static MediaItem7 buildCollection(Context context, DownloadItem sourceItem) throws Exception
    {
        // The server's file ids of the suggested items, read as the items' cloud ids below.
        long[] chunkIds = sourceItem.getChunkSizes();
        // The items are filtered by CLOUD_ID against those ids and by a STATE flag condition, then
        // each record is converted by decodeScaled.
        List<MediaItem2> itemSet = new QueryBuilder(context, ProviderContract.MediaItemsContract.CONTENT_URI)
                .where(FileIdColumn.CLOUD_ID.in(chunkIds).and(FileIdColumn.STATE.hasMaskedFlags(3, 0)))
                .select(new MediaItemRecord2(FileIdColumn.getTable().getColumns()))
                .map(SuggestionLoader::decodeScaled)
                .toList()
                .blockingGet();

        // The collection is built from the suggestion row first, and the matched items are
        // appended in query order.
        MediaItem7 collection = MediaItem7.fromLocation(sourceItem);
        collection.getChildMedia().addAll(itemSet);
        return collection;
    }

    public static MediaItem2 decodeScaled(MediaItemRecord2 record) throws Exception
    {
        MediaItem2 item = new MediaItem2(record);

        int width = item.getWidth();
        int height = item.getHeight();
        // Aspect ratio width/height: for example, 1920×1080 gives about 1.78, and a zero width or
        // height falls back to 1.
        float scale = width != 0 && height != 0 ? (float) width / height : 1f;
        item.setScale(scale);

        return item;
    }

    public static void startLoader(final SuggestionHost host)
    {
        // The loader is registered under the loader_mi_drive_suggestion_data id, using callbacks
        // tied to this host.
        host.getLoaderManager().initLoader(R.id.loader_mi_drive_suggestion_data, null, loaderCallbacks(host));
    }

    public static FragmentLoaderManager.Callbacks<FragmentState> loaderCallbacks(final SuggestionHost host)
    {
        return new FragmentLoaderManager.Callbacks<FragmentState>()
        {
            @Override
            public Loader<FragmentState> onCreateLoader(int id, Bundle args)
            {
                // The media id is read from the host when the loader is created, not on each later
                // load.
                return new SuggestionLoader(host.getContext(), host.getMediaId());
            }

            @Override
            public void onLoadFinished(Loader<FragmentState> loader, FragmentState collection)
            {
                host.onDataLoaded(collection);
            }

            // A reset releases nothing, and the host keeps whatever state it last received.
            @Override
            public void onLoaderReset(Loader<FragmentState> loader) { }
        };
    }

    /**
     * Supplies the context, loader manager and media id, and receives each loaded FragmentState.
     */
    public interface SuggestionHost
    {
        Context getContext();
        FragmentLoaderManager getLoaderManager();

        long getMediaId();
        void onDataLoaded(FragmentState collection);
    }
}
