/*
 * Holds one page of results: ids, MediaItem2 entries, page info, a count, and whether more pages
 * follow.
 */
package unnamed;

import java.util.List;

public class TagPage {
    public List<Long> ids;
    public List<MediaItem2> tags;
    public MediaItem7 info;
    public int count;
    public boolean hasMore;
}
