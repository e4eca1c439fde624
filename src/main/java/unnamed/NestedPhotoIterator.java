/*
 * Walks the items of every page in the registry's pages map, in that map's value order, as one
 * flat sequence, and skips pages that have no items.
 */
package unnamed;

import java.util.Iterator;

final class NestedPhotoIterator implements Iterator<MediaItem2> {

    private final GroupLoadListener groupLoadListener;

    private final ItemRegistry2 photos;

    private final Iterator<PageIndexItem> groupIterator;
    /**
     * Null until the first hasNext call assigns a page's item iterator.
     */
    private Iterator<MediaItem2> current;

    NestedPhotoIterator(GroupLoadListener groupLoadListener, ItemRegistry2 photos) {
        this.groupLoadListener = groupLoadListener;
        this.photos = photos;
        this.groupIterator = photos.pages.values().iterator();
    }

    @Override
    public MediaItem2 next() {
        // Does not move across pages, so it relies on hasNext having been called first; before any
        // hasNext call, current is still null.
        return current.next();
    }

    @Override
    public boolean hasNext() {
        if (current != null && current.hasNext()) {
            return true;
        }
        // Keeps moving to later pages until one has items, so empty pages are passed over
        // silently.
        while (groupIterator.hasNext()) {
            current = groupIterator.next().items.iterator();
            if (current.hasNext())
                return true;
        }
        return false;
    }
}
