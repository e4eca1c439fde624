/*
 * Builds an ItemIndex for one item id by running DiscoverItemsLoader synchronously and grouping
 * its results. If the discover result has sections, each one becomes a titled collection and the
 * index is flagged as loading; otherwise all items go into one untitled collection. Starting the
 * loader enqueues a scheduler request tagged with this loader, and stopping removes requests with
 * that tag.
 */
package unnamed;

import android.content.Context;

import com.brirotix.provider.ProviderContract;

import java.util.HashMap;

public class PlaylistTreeLoader extends AsyncItemLoader<ItemIndex> {
    public final long itemId;

    public PlaylistTreeLoader(Context context, long itemId) {
        super(context);
        this.itemId = itemId;

        addUri(MediaItemQueries.defaultUri());
        addUri(ProviderContract.TagsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        RequestScheduler.getInstance().enqueueType12(this, itemId);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        RequestScheduler.getInstance().removeByTag(this);
    }

    @Override
    public ItemIndex loadInBackground(ItemIndex oldData, int subId) {
        ItemsResult discoverResult = new DiscoverItemsLoader(getContext(), itemId).loadInBackground(null, -1);

        ItemIndex index = new ItemIndex(9);
        index.active = true;

        if (discoverResult.sections.size() != 0) {
            // The loading flag is set only when there are sections.
            index.loading = true;

            for (ItemsResult.Section section : discoverResult.sections) {
                PagedItemsCollection collection = new PagedItemsCollection(null, FormattedText2.ofFormat(section.tag.getTitle()), false);
                index.sections.add(collection);

                // Map capacity comes from the section's item count. Note the keys: itemsById
                // uses getMediaId and itemsByMediaId uses getLocalId.
                collection.itemsById = new HashMap<>(section.items.size());
                collection.itemsByMediaId = new HashMap<>(section.items.size());

                for (MediaItem2 item : section.items) {
                    // If two items share an id, the later one replaces the earlier in that map,
                    // but both stay in items and both are counted.
                    MediaItem8 entry = index.addEntry(collection, item);
                    collection.items.add(entry);
                    collection.itemsById.put(item.getMediaId(), entry);
                    collection.itemsByMediaId.put(item.getLocalId(), entry);
                    ++collection.count;
                }
            }
        } else {
            PagedItemsCollection collection = new PagedItemsCollection(null, null, false);
            index.sections.add(collection);

            collection.itemsById = new HashMap<>(discoverResult.items.size());
            collection.itemsByMediaId = new HashMap<>(discoverResult.items.size());

            for (MediaItem2 item : discoverResult.items) {
                MediaItem8 entry = index.addEntry(collection, item);
                collection.items.add(entry);
                collection.itemsById.put(item.getMediaId(), entry);
                collection.itemsByMediaId.put(item.getLocalId(), entry);
                ++collection.count;
            }
        }

        return index;
    }
}
