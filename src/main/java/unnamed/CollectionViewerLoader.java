package unnamed;

import android.content.Context;

import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.MiCollectionsContentHelper;
import com.brirotix.provider.ProviderContract;

/**
 * The viewer's source in collection mode (0x80): one collection's items, each with the collection item id as its id
 * (as the collection's screen hands them over), in one section whose filter is the collection itself. The index is
 * of type 6, which the viewer reads as a collection, offering "Remove from album" for the user's own.
 */
public final class CollectionViewerLoader extends AsyncItemLoader<ItemIndex> {
    public final long collectionId;

    public CollectionViewerLoader(Context context, long collectionId) {
        super(context);
        this.collectionId = collectionId;
        addUri(MiCollectionUri.CONTENT_URI);
        addUri(MiCollectionItems.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    @Override
    public ItemIndex loadInBackground(ItemIndex old, int changeFlags) {
        ItemIndex index = new ItemIndex(6);
        // A collection that is gone gives no section, which closes the viewer.
        MediaItem7 collection = MiCollectionsContentHelper.loadCollectionWithItems(getContext(), collectionId);
        if (collection != null) {
            PagedItemsCollection section = new PagedItemsCollection(collection, null, false);
            for (MediaItem2 item : collection.getChildMedia()) {
                section.items.add(index.addEntry(section, item));
            }
            section.count = section.items.size();
            index.sections.add(section);
        }
        index.active = true;
        return index;
    }
}
