package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.LongSparseArray;

import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Discover's places for the map, with each place's photo and video counts, as one list per
 * zoom bucket of MarkerLayoutHelper: a bucket holds the places whose hierarchy level is at most the
 * bucket, coarse levels first, so that at each zoom the finest places that do not overlap win.
 */
public final class MediaItemSetsLoader extends AsyncItemLoader<MediaItemSets> {
    /** MarkerLayoutHelper's zoom buckets, coarsest first. */
    public static final int[] ZOOM_BUCKETS = {20, 50, 60, 70, 80, 90, 100, 200};

    public MediaItemSetsLoader(Context context) {
        super(context);
        addUri(TagUris.tagsUri());
        addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
    }

    public static void observe(final androidx.fragment.app.AppFragment fragment, final Consumer2<MediaItemSets> consumer) {
        fragment.getLoaderManager().e(R.id.loader_discover_map, null, new FragmentLoaderManager.Callbacks<MediaItemSets>() {
            @Override
            public Loader<MediaItemSets> onCreateLoader(int id, Bundle args) {
                return new MediaItemSetsLoader(fragment.getContext());
            }

            @Override
            public void onLoadFinished(Loader<MediaItemSets> loader, MediaItemSets data) {
                consumer.accept(data);
            }

            @Override
            public void onLoaderReset(Loader<MediaItemSets> loader) {
            }
        });
    }

    @Override
    public MediaItemSets loadInBackground(MediaItemSets oldData, int changeFlags) {
        List<MapItem> places = new QueryBuilder(getContext(), TagUris.placesUri())
                .orderBy(new OrderByClause(TagTable.hierarchyLevel).ascending())
                .query(TagTable.tagId, TagTable.tagName, TagTable.tagItemsCount, TagTable.previewMediaItemId,
                        TagTable.hierarchyLevel, TagTable.tagLatitude, TagTable.tagLongitude)
                .map(cursor -> DiscoverLoader.readPhotoItem(new LongSparseArray<>(), cursor))
                .collect();
        countMedia(places);
        MediaItemSets sets = new MediaItemSets();
        for (int bucket : ZOOM_BUCKETS) {
            List<MapItem> list = new ArrayList<>();
            LiveValue<MapItem> byId = new LiveValue<>();
            for (MapItem place : places) {
                if (place.getLevel() <= bucket) {
                    list.add(place);
                    byId.put(place.getId(), place);
                }
            }
            sets.listsById.put(bucket, list);
            sets.observablesById.put(bucket, byId);
        }
        return sets;
    }

    /** Each place's photos (media type 1) and videos (media type 2), from its links to media items. */
    public final void countMedia(List<MapItem> places) {
        LongSparseArray<MapItem> byId = new LongSparseArray<>(places.size());
        for (MapItem place : places) {
            byId.put(place.getId(), place);
        }
        try (Cursor cursor = new QueryBuilder(getContext(), ProviderContract.TagItemsContract.CONTENT_URI)
                .groupBy(MediaItemTagSchema.tagIdColumn, FileIdColumn.MEDIA_TYPE)
                .queryCursor(MediaItemTagSchema.tagIdColumn, FileIdColumn.MEDIA_TYPE, SqlExpression.emptyCondition())) {
            while (cursor.moveToNext()) {
                MapItem place = byId.get(cursor.getLong(0));
                if (place == null) {
                    continue;
                }
                if (cursor.getInt(1) == 1) {
                    place.photoCount = cursor.getInt(2);
                } else if (cursor.getInt(1) == 2) {
                    place.videoCount = cursor.getInt(2);
                }
            }
        }
    }
}
