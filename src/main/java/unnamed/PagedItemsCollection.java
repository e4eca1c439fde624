/*
 * Holds a list of MediaItem8 together with the MediaItem7 returned as its filter and the
 * FormattedText2 returned as its source. Both lookups use their HashMap when it is set, and
 * otherwise fall back to a linear scan of items that returns the first match or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class PagedItemsCollection implements MediaCollection {

    public final MediaItem7 cursor;
    public final FormattedText2 albumInfo;
    public final boolean hasCursor;
    public ArrayList<MediaItem8> items = new ArrayList<>();
    public int count;
    /**
     * These indexes start null. While they are null, lookups scan items instead.
     */
    public HashMap<Long, MediaItem8> itemsById;
    public HashMap<Long, MediaItem8> itemsByMediaId;

    public PagedItemsCollection(MediaItem7 cursor, FormattedText2 albumInfo, boolean hasCursor) {
        this.cursor = cursor;
        this.albumInfo = albumInfo;
        this.hasCursor = hasCursor;
    }

    @Override
    public FormattedText2 getSource() {
        return albumInfo;
    }

    @Override
    public MediaItem8 getItemAt(long itemId) {
        if (itemsById != null) {
            return itemsById.get(itemId);
        } else {
            MediaItem8 result = null;
            for (MediaItem8 item : items) {
                // This compares getItemId with the requested id and stops at the first hit.
                if (item.getItemId() == itemId) {
                    result = item;
                    break;
                }
            }
            return result;
        }
    }

    @Override
    public MediaItem8 findItemById(long localId) {
        if (itemsByMediaId != null) {
            return itemsByMediaId.get(localId);
        } else {
            MediaItem8 result = null;
            for (MediaItem8 item : items) {
                MediaItem2 mediaItem2 = item.getMediaItem();
                if (mediaItem2 != null) {
                    Long mediaLocalId = mediaItem2.getLocalId();
                    // Items without a media item or local id are skipped. Because localId is a
                    // primitive long, the Long is unboxed and compared by value.
                    if (mediaLocalId != null && mediaLocalId == localId) {
                        result = item;
                        break;
                    }
                }
            }
            return result;
        }
    }

    /** A collection (kind 2) that is not shared with the user. */
    @Override
    public boolean isEditable() {
        return cursor != null && cursor.getKind() == 2 && !cursor.isSharedItem();
    }

    @Override
    public MediaItem7 getFilter() {
        return cursor;
    }

    @Override
    public ArrayList<MediaItem8> getItems() {
        return items;
    }

    @Override
    public boolean isLoading() {
        // This returns true when there is no cursor or when the cursor reports isLoaded().
        return cursor == null || cursor.isLoaded();
    }

    @Override
    public boolean isEmpty() {
        // This reflects the flag given to the constructor, not the size of items.
        return hasCursor;
    }

}
