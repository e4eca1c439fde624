/*
 * Loads the media items tagged with one collection id into an ItemIndex. The loader watches the
 * tag and item content URIs, starts a scheduler request tagged with itself when loading starts,
 * and removes that request by the same tag when loading stops. The background load builds one
 * PagedItemsCollection section with two lookup maps.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.brirotix.provider.ProviderContract.MediaItemTagsContract;
import com.brirotix.provider.ProviderContract.MediaItemsContract;

import java.util.HashMap;
import java.util.List;

public class CollectionLoader
    extends AsyncItemLoader<ItemIndex> {

    public final RequestScheduler registry = RequestScheduler.getInstance();
    public final long collectionId;

    public CollectionLoader(Context context, long collectionId) {
        super(context);
        this.collectionId = collectionId;
        addUri(MediaItemTagsContract.CONTENT_URI);
        addUri(MediaItemsContract.CONTENT_URI);
    }

    @Override
    public void onUriChanged(Uri uri) {
        // A change to either registered URI raises the same flag value, so the reload cannot tell
        // which table changed.
        onChangeFlags(2);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // The loader itself is the tag, which is what lets onStopLoading remove exactly this
        // request.
        registry.enqueueType12(this,
            collectionId);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        registry.removeByTag(this);
    }

    @Override
    public ItemIndex loadInBackground(
        ItemIndex current, int flags) {
        ItemIndex index = new ItemIndex(7);
        Tag record = TagRepository2
            .getInstance().findById(collectionId);
        // An unknown collection yields an empty index that has no sections and is not marked
        // active.
        if (record == null) return index;

        PagedItemsCollection view =
            new PagedItemsCollection(
                null, null, false);

        {
            List<MediaItem2> data =
                TagMediaRepository.getInstance()
                    .queryItemsByTag(collectionId);
            // Both maps are presized to the item count, since each item adds at most one key to
            // each.
            view.itemsById = new HashMap
                <>(data.size());
            view.itemsByMediaId = new HashMap
                <>(data.size());

            for (MediaItem2 item : data) {
                MediaItem8 ent = index.addEntry(
                    view, item);
                view.items.add(ent);
                view.itemsById.put(item.getMediaId(), ent);
                // itemsById is keyed by getMediaId() and itemsByMediaId by getLocalId(); a
                // repeated key keeps the later entry, while items keeps every entry.
                view.itemsByMediaId.put(item.getLocalId(), ent);
            }

            // count is the size of the queried list, not the map sizes, so it still counts items
            // whose keys repeat.
            view.count = data.size();
        }

        index.sections.add(view);
        // active is set only on the path that found the tag.
        index.active = true;
        return index;
    }
}
