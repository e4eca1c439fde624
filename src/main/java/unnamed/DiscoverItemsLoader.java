/*
 * Loads, off the main thread, the media items linked to one tag id and that tag's own row. When
 * the tag is map-type (type 1), it also groups the items into sections under deeper map sub-tags,
 * then flattens everything into a positioned display list. loadInBackground runs loadItems,
 * loadTag, buildSections and buildDisplayList in that order and returns an ItemsResult. The
 * constructor registers three content URIs and one action string with AsyncItemLoader.
 * onStartLoading enqueues a scheduler request for the same id, and onStopLoading removes it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseIntArray;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract.MediaItemsContract;
import com.brirotix.provider.ProviderContract.TagsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class DiscoverItemsLoader extends AsyncItemLoader<ItemsResult> {

    /**
     * Tag id whose items are loaded; it is also excluded from the sub-tag query and from the place
     * list built in buildDisplayList.
     */
    public final long itemId;

    public DiscoverItemsLoader(Context context, long itemId) {
        super(context);
        this.itemId = itemId;
        addUri(MediaItemsContract.defaultUri());
        addUri(TagsContract.tagsUri());
        addUri(MediaTagsContract.accountUri());
        addAction("ACTION_LOGIN_STATE_CHANGED");
    }

    /**
     * One local id per item, in list order; an empty list yields an empty array, which then feeds
     * the IN clauses in buildSections.
     */
    public static long[] extractItemIds(List<MediaItem2> items) {
        final int count = items.size();
        final long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = items.get(i).getLocalId();
        }
        return ids;
    }

    /**
     * Same as extractItemIds but for tag ids, used to restrict the second query in buildSections
     * to the chosen sub-tags.
     */
    public static long[] extractTagIds(List<MapItem> mapItems) {
        final int count = mapItems.size();
        final long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = mapItems.get(i).getId();
        }
        return ids;
    }

    /**
     * Uses the fixed id R.id.loader_discover_items, so if a loader with that id already exists for
     * the fragment, LoaderManager reuses it and this call's itemId is not used; each finished load
     * is handed to the consumer.
     */
    public static void initLoader(final androidx.fragment.app.AppFragment fragment, final long itemId, final Consumer2<ItemsResult> consumer) {
        fragment.getLoaderManager().initLoader(
                R.id.loader_discover_items,
                null,
                new LoaderManager.LoaderCallbacks<ItemsResult>() {
                    @Override
                    public Loader<ItemsResult> onCreateLoader(int id, Bundle args) {
                        return new DiscoverItemsLoader(fragment.getContext(), itemId);
                    }

                    @Override
                    public void onLoadFinished(Loader<ItemsResult> loader, ItemsResult data) {
                        consumer.accept(data);
                    }

                    @Override
                    public void onLoaderReset(Loader<ItemsResult> loader) {
                    }
                }
        );
    }

    @Override
    public ItemsResult loadInBackground(ItemsResult oldData, int changeFlags) {
        // Two URIs from the same id: one lists the tag's media items, the other addresses the tag
        // row itself.
        final Uri itemsUri = TagsContract.itemsUri(itemId);
        final Uri tagUri = TagsContract.buildItemUri(itemId);
        AlbumItem2 tag = null;
        // These defaults are what the result carries for any step that did not complete before an
        // exception.
        List<ItemsResult.Section> sections = Collections.emptyList();
        ItemMap<MediaItem2> items = new ItemMap<>();
        ArrayList<Object> list = new ArrayList<>();
        int sizeCount = 0;
        int videosCount = 0;
        boolean isLoggedIn = false;
        try {
            items = loadItems(itemsUri);
            tag = loadTag(tagUri);
            // Only a map-type tag (loadTag builds MapItem for type 1) gets sections; an album tag
            // or a null tag keeps the empty list, so buildDisplayList falls back to a flat item
            // list.
            if (tag instanceof MapItem) {
                sections = buildSections(sections, items, (MapItem) tag);
            }
            list = buildDisplayList(sections, items);
            // Items of media type 1 go into sizeCount and type 2 into videosCount; any other type
            // is counted in neither.
            for (MediaItem2 item : items) {
                switch (item.getMediaType()) {
                    case 1:
                        sizeCount++;
                        break;
                    case 2:
                        videosCount++;
                        break;
                }
            }
            isLoggedIn = ((MediaSession2) ServiceLocator.mediaSession()).isReady();
        } catch (Throwable ex) {
            Log.w("DiscoverItemsLoader", "Error loading tag data", ex);
        }
        return new ItemsResult(tag, items, list, sections, isLoggedIn, sizeCount, videosCount);
    }

    /**
     * Distinct query over MediaItem2.COLUMNS; the fold stores each row in the map under its local
     * id, blocking until the query finishes.
     */
    public final ItemMap<MediaItem2> loadItems(Uri contentUri) {
        final Column[] columns = SortCriteria.concat(new Column[][]{MediaItem2.COLUMNS});
        return new QueryBuilder(getContext(), contentUri)
                .distinct()
                .select(new MediaItemRecord2(columns))
                .map(MediaItem2::new)
                .fold(new ItemMap<MediaItem2>(), (map, item) -> {
                    map.put(item.getLocalId(), item);
                    return map;
                })
                .blockingGet();
    }

    /**
     * Returns the first row, or null when there is none; type 1 becomes a MapItem with level and
     * coordinates, and any other type becomes a plain AlbumItem2.
     */
    public final AlbumItem2 loadTag(Uri contentUri) {
        return new QueryBuilder(getContext(), contentUri)
                .query(
                        TagTable.tagId,
                        TagTable.tagType,
                        TagTable.tagName,
                        TagTable.tagItemsCount,
                        TagTable.previewMediaItemId,
                        TagTable.hierarchyLevel,
                        TagTable.tagLatitude,
                        TagTable.tagLongitude
                )
                .map(c -> {
                    final long id = c.getLong(0);
                    final int type = c.getInt(1);
                    final String name = c.getString(2);
                    final int count = c.getInt(3);
                    // Long.MIN_VALUE marks a tag without a preview item, since a null column
                    // cannot be held in a primitive long.
                    final long previewItemId = c.isNull(4) ? Long.MIN_VALUE : c.getLong(4);
                    final int hierarchyLevel = c.getInt(5);
                    final double lat = c.getDouble(6);
                    final double lon = c.getDouble(7);
                    if (type == 1) {
                        return new MapItem(id, name, count, previewItemId, hierarchyLevel, lat, lon);
                    }
                    return new AlbumItem2(id, name, count, previewItemId);
                })
                .firstOrDefault(null);
    }

    /**
     * First finds map sub-tags attached to these items, then each sub-tag's links to these items,
     * then builds sections. Sub-tag sections come only from the dominant level, and a leftover
     * section under the parent tag holds items not in any of them. If no sub-tag is found, the
     * sections argument is returned unchanged.
     */
    public final List<ItemsResult.Section> buildSections(List<ItemsResult.Section> sections, ItemMap<MediaItem2> items, MapItem tag) {
        final long[] itemIds = extractItemIds(items.values());
        final Uri serviceUri = MediaTagsContract.mediaTagsUri();
        // Sub-tags must be deeper than the parent: for a tag at level 10 the query accepts levels
        // 11 through 199.
        final int level = tag.getLevel() + 1;
        final List<MapItem> subTags = new QueryBuilder(getContext(), serviceUri)
                .where(MediaItemTagSchema.mediaItemIdColumn.in(itemIds)
                        .and(MediaItemTagSchema.tagIdColumn.notEqual(itemId))
                        .and(TagTable.tagType.equal(1L))
                        .and(TagTable.hierarchyLevel.between(level, 199))
                        .and(MediaItemTagSchema.desiredStateColumn.equal(1L))
                        .and(TagTable.state.bitAnd(1L)))
                .groupBy(MediaItemTagSchema.tagIdColumn)
                .orderBy(new OrderByClause(TagTable.tagName).collateLocalized().ascending())
                .query(
                        TagTable.tagId,
                        TagTable.tagName,
                        TagTable.tagItemsCount,
                        TagTable.previewMediaItemId,
                        TagTable.hierarchyLevel,
                        TagTable.tagLatitude,
                        TagTable.tagLongitude
                )
                .map(c -> {
                    final long id = c.getLong(0);
                    final String name = c.getString(1);
                    final int count = c.getInt(2);
                    final long previewItemId = c.isNull(3) ? Long.MIN_VALUE : c.getLong(3);
                    final int hierarchyLevel = c.getInt(4);
                    final double lat = c.getDouble(5);
                    final double lon = c.getDouble(6);
                    return new MapItem(id, name, count, previewItemId, hierarchyLevel, lat, lon);
                })
                .toList()
                .blockingGet();
        // Only these ids are searched for links, so links to tags dropped by the first query never
        // reach the grouping.
        final long[] subTagIds = extractTagIds(subTags);

        final Uri mediaTagUri = MediaTagsContract.tagMediaUri();
        final LongSparseArray<List<MediaItem2>> grouped = new QueryBuilder(getContext(), mediaTagUri)
                .where(MediaItemTagSchema.tagIdColumn.in(subTagIds)
                        .and(MediaItemTagSchema.mediaItemIdColumn.in(itemIds))
                        .and(MediaItemTagSchema.desiredStateColumn.equal(1L)))
                .query(
                        MediaItemTagSchema.mediaItemTagIdColumn,
                        MediaItemTagSchema.tagIdColumn,
                        MediaItemTagSchema.mediaItemIdColumn)
                .keyedBy(c ->
                        c.getLong(1),
                        c ->
                                MediaItem2.copyWithId(items.get(c.getLong(2)), c.getLong(0)))
                .flatMapSingle(pair -> pair.sorted((a, b) ->
                        Formatter.compare(b.getEncodedOn(), a.getEncodedOn())).map(s ->
                        Pair.create(pair.getKey(), s)))
                .fold(new LongSparseArray<List<MediaItem2>>(), (map, pair) -> {
                    map.append(pair.first, pair.second);
                    return map;
                })
                .blockingGet();

        if (subTags.size() != 0) {
            final int targetLevel = findDominantLevel(subTags);
            // Collects the ids placed in sub-tag sections so the leftover section below can take
            // only the items not placed.
            final HashSet<Long> mediaIds = new HashSet<>(items.size());
            sections = ItemStream.from(subTags)
                    .filter(a -> a.getLevel() == targetLevel)
                    .map(a -> {
                        List<MediaItem2> items1 = grouped.get(a.getId());
                        for (MediaItem2 item : items1) {
                            mediaIds.add(item.getLocalId());
                        }
                        return new ItemsResult.Section(a, items1);
                    })
                    .append(ItemStream.from(items)
                            .filter(a -> !mediaIds.contains(a.getLocalId()))
                            .toList()
                            .o(a -> a.size() != 0)
                            .map(a -> new ItemsResult.Section(tag, a))
                            .G())
                    .sortWith((a, b) ->
                            Formatter.compare(b.items.get(0).getEncodedOn(), a.items.get(0).getEncodedOn()))
                    .blockingGet();
        }

        return sections;
    }

    // Level 20 needs at least three tags to win, any other level two; otherwise the deepest level is used.
    private int findDominantLevel(List<MapItem> tags) {
        // SparseIntArray keeps keys sorted, so the loop below visits levels from shallowest to
        // deepest and the shallowest qualifying level wins. For levels [12,12,20,20,20] it returns
        // 12; for [15,20,20] no level qualifies, so it returns the maximum, 20.
        final SparseIntArray counts = new SparseIntArray(16);
        int level = 0;
        for (MapItem tag : tags) {
            final int value = tag.getLevel();
            counts.put(value, counts.get(value, 0) + 1);
            level = Math.max(level, value);
        }
        for (int i = 0; i < counts.size(); i++) {
            final int key = counts.keyAt(i);
            final int threshold = (key == 20) ? 3 : 2;
            if (counts.valueAt(i) >= threshold) {
                return key;
            }
        }
        return level;
    }

    /**
     * With sections, entry 0 is a PlacesListItem of the section tags, then each section header
     * followed by its items, each recording its own index. For sections of 2 and 1 items the
     * positions are places 0, header 1, items 2 and 3, header 4, item 5. Without sections, items
     * are listed in map order.
     */
    public final ArrayList<Object> buildDisplayList(List<ItemsResult.Section> sections, ItemMap<MediaItem2> items) {
        final ArrayList<Object> list = new ArrayList<>();
        if (sections.size() != 0) {
            final ArrayList<MapItem> sectionTags = new ArrayList<>();
            for (ItemsResult.Section section : sections) {
                // The leftover section carries the parent tag, whose id equals itemId, so it is
                // kept out of the place list but still listed below.
                if (section.tag.getId() == itemId) continue;
                sectionTags.add(section.tag);
            }
            list.add(new PlacesListItem(sectionTags));
            for (ItemsResult.Section section : sections) {
                section.position = list.size();
                list.add(section);
                for (MediaItem2 item : section.items) {
                    item.setPosition(list.size());
                    list.add(item);
                }
            }
        } else {
            for (MediaItem2 item : items) {
                item.setPosition(list.size());
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Requests work for this tag each time loading starts, tagged with this loader so it can
        // be removed later.
        RequestScheduler.getInstance().enqueueType12(this, itemId);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        // Removes every request tagged with this loader, pairing with the enqueue in
        // onStartLoading.
        RequestScheduler.getInstance().removeByTag(this);
    }

}
