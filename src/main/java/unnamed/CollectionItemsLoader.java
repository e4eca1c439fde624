package unnamed;

import android.content.Context;
import android.util.LongSparseArray;

import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one collection's items (mi_collections/#/items) and its name, again whenever the
 * collections, their items or the media items change. A type filter of -1 keeps every media type,
 * any other value only the items of that type. The result's selected flag says that the scheduler is
 * still refreshing the collection from the server (type 14), as a drive's loader says it of the drive.
 */
public final class CollectionItemsLoader extends AsyncItemLoader<TrackCacheState> implements EventSubscriber {
    public final long collectionId;
    public final int typeFilter;
    public final RequestScheduler scheduler = RequestScheduler.getInstance();

    public CollectionItemsLoader(Context context, long collectionId, int typeFilter) {
        super(context);
        this.collectionId = collectionId;
        this.typeFilter = typeFilter;
        addUri(MiCollectionUri.CONTENT_URI);
        addUri(MiCollectionItems.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    @Override
    public TrackCacheState loadInBackground(TrackCacheState old, int changeFlags) {
        List<MediaItem2> rows = new QueryBuilder(getContext(), MiCollectionUri.buildItemUri(collectionId))
                .select(new MediaItemRecord2(SortCriteria.of(CollectionItemsTable.ID, MediaItem2.COLUMNS)))
                .map(record -> new MediaItem2(record.getCursor().getLong(0), record)) // the row's id is the collection item's
                .collect();
        List<MediaItem2> items = new ArrayList<>(rows.size());
        LongSparseArray<MediaItem2> byId = new LongSparseArray<>(rows.size());
        for (MediaItem2 item : rows) {
            if (typeFilter == -1 || item.getMediaType() == typeFilter) {
                items.add(item);
                byId.put(item.getMediaId(), item);
            }
        }
        TrackCacheState state = new TrackCacheState();
        state.trackArray = items.toArray(new MediaItem2[0]);
        state.trackById = byId;
        state.language = new QueryBuilder(getContext(), MiCollectionUri.buildSecondaryUri(collectionId))
                .queryString(CollectionsContract.NAME);
        state.modified = true;
        return state;
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        scheduler.registerListener(this);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        scheduler.unregisterListener(this);
    }

    /** A refresh that starts or ends changes the flag, so the result is delivered again. */
    @Override
    public void onSyncStateChanged() {
        onContentChanged();
    }

    @Override
    public void onResultReceived(TrackCacheState data) {
        data.selected = scheduler.isType14Active(collectionId);
    }
}
