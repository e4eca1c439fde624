/*
 * Loads the items of one tagged collection, along with all tags and the collection's own tag. It
 * reloads when tag, media item or item-tag content changes, or when the sync state changes.
 * Starting registers the loader with the shared RequestScheduler and queues two requests, one of
 * them keyed by collectionId. Stopping unregisters the loader and removes the requests tagged with
 * it. loadInBackground builds a PageState with counts per media type, and onResultReceived records
 * whether the collection request is still active.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

import java.util.List;

public class MediaItemsLoader extends AsyncItemLoader<PageState> implements EventSubscriber {

    public final RequestScheduler mediaManager = RequestScheduler.getInstance();

    public final long collectionId;

    public MediaItemsLoader(Context context, long collectionId) {
        super(context);

        this.collectionId = collectionId;
        addUri(ProviderContract.TagsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
    }

    @Override
    public void onSyncStateChanged() {
        // Sync-state changes and URI changes pass different values, 4 and 2, to onChangeFlags.
        onChangeFlags(4);
    }

    @Override
    public void onUriChanged(Uri uri) {
        onChangeFlags(2);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();

        mediaManager.registerListener(this);
        // Each retry runs before its enqueue. This loader is passed as the request tag so
        // onStopLoading can find the requests again.
        mediaManager.retryType12(collectionId, false);
        mediaManager.enqueueType12(this, collectionId);
        mediaManager.retryType6(false);
        mediaManager.enqueueType6(this);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();

        mediaManager.unregisterListener(this);
        mediaManager.removeByTag(this);
    }

    /**
     * An empty list counts as ready.
     */
    public final boolean allItemsReady(List<MediaItem2> items) {
        for (MediaItem2 t : items) {
            if (!t.isLoaded())
                return false;
        }

        return true;
    }

    @Override
    public PageState loadInBackground(PageState cursor, int defaultAlgorithm) {
        List<MediaItem2> items = TagMediaRepository.getInstance().queryItemsByTag(collectionId);
        List<Tag> cursors = TagRepository2.getInstance().getAll();
        Tag mediaTag = TagRepository2.getInstance().findById(collectionId);

        PageState state = new PageState();
        state.items = items;
        // isExpanded is true only when every item reports loaded.
        state.isExpanded = allItemsReady(items);

        int photos = 0;
        int videos = 0;

        for (MediaItem2 item : items) {
            // Type 1 is counted as a photo and type 2 as a video; any other type is counted in
            // neither.
            switch (item.getMediaType()) {
                case 1:
                    photos++;
                    break;
                case 2:
                    videos++;
                    break;
            }
        }

        // If the collection tag is missing, the default header title is used and cursor is left
        // null.
        state.title = (mediaTag != null) ? mediaTag.getNameValue() : TagHeader.DEFAULT.getTitle();
        // Example: 3 photos and 2 videos give page 3 and pageSize 2.
        state.page = photos;
        state.pageSize = videos;
        state.cursor = mediaTag;
        state.cursors = cursors;

        return state;
    }

    @Override
    public void onResultReceived(PageState data) {
        // This runs on the delivered result, so the flag reflects the scheduler at delivery time,
        // not at load time.
        data.isSelected = mediaManager.isType12Active();
    }

}
