/*
 * Mutable holder of a page's media items, cursors, title, flags, page number and page size.
 */
package unnamed;

import java.util.List;

public class PageState {
    public List<MediaItem2> items;
    public Tag cursor;
    public List<Tag> cursors;
    public String title;
    public boolean isExpanded;
    public int page;
    public boolean isSelected;
    public int pageSize;
}
