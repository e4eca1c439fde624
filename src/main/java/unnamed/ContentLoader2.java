/*
 * Loads one fixed set of media items by file id in the background and returns them as an ItemIndex
 * holding a single PagedItemsCollection. Each provider row is mapped to a MediaItem2, registered
 * in the new index by loadItem, then appended to the collection by collectItem. The subscription
 * that the query returns is kept so onStopLoading can dispose it.
 */
package unnamed;

import android.content.Context;

import com.brirotix.provider.ProviderContract;

public class ContentLoader2 extends AsyncItemLoader<ItemIndex> {

    public final long[] ids;
    public Disposable loadSubscription;

    public ContentLoader2(Context context, long... ids) {
        super(context);
        this.ids = ids;
        addUri(MediaItemQueries.defaultUri());
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        // loadSubscription is null until loadInBackground has run, so stopping before the first
        // load disposes nothing.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
    }

    @Override
    public ItemIndex loadInBackground(ItemIndex oldItems, int i) {
        ItemIndex newItems = new ItemIndex(12);
        PagedItemsCollection collection = new PagedItemsCollection(null, null, false);
        loadSubscription = new QueryBuilder(getContext(), ProviderContract.MediaItemsContract.CONTENT_URI)
                .where(FileIdColumn.ID.in(ids))
                .prepare()
                .projection(new MediaItemRecord2(MediaItem2.COLUMNS))
                .map(MediaItem2::new)
                .map(item -> loadItem(newItems, collection, item))
                .forEach(item -> collectItem(collection, item));
        collection.count = collection.items.size();
        newItems.sections.add(collection);
        newItems.active = true;
        return newItems;
    }

    public static MediaItem8 loadItem(ItemIndex items, PagedItemsCollection collection, MediaItem2 record) throws Exception {
        return items.addEntry(collection, record);
    }

    public static void collectItem(PagedItemsCollection collection, MediaItem8 item) throws Exception {
        collection.items.add(item);
    }
}
