package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One page of a MiDrive: its row (id, title, visibility), its number among the pages, the items
 * placed on it and the item that its header shows as cover. A page without a cover item has a
 * text header.
 */
public class PageIndexItem implements ItemGroup<MediaItem2> {
    public Long id;
    public String title;
    /** Visible pages come first; the others are shown dimmed. */
    public boolean visible;
    public boolean hidden;
    /** The page's number among the pages that are not hidden, from 0. */
    public int pageIndex;
    /** The page's place among the drive's pages, as the add-section line reads it (a preview's row in its sample grid). */
    public int index;
    /** The page's place among all the drive's pages, from 0; the first page is never deleted. */
    public int position;
    /** A page that can't be renamed or deleted. */
    public boolean isLocked;
    /** The page that this one is shown inside, or null for a page of the drive itself. */
    public PageIndexItem parent;
    public MediaItem2 coverItem;
    /** Whether one of the page's items is a favourite. */
    public boolean hasFavorite;
    public ArrayList<MediaItem2> items = new ArrayList<>();

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Collection<MediaItem2> getItems() {
        return items;
    }
}
