package unnamed;

import android.util.LongSparseArray;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Everything loaded for one MiDrive: the drive's row, its pages in position order, its items by
 * media id, comment counters, members and cover styles. MiDriveItemsLoader2 fills it, and the
 * drive screens lay it out.
 */
public class ItemRegistry2 {
    public String name;
    public int cachedSize;
    public int rotation;
    public int flags;
    public int version;
    public int revision;
    /** The user's role in the drive. */
    public int role;
    public boolean loading;
    /** Whether the drive's sync request is running or waiting. */
    public boolean type2Active;
    /** Whether the first page is visible and the drive has pages and items. */
    public boolean ready;
    /** The layout mode that the drive was loaded for. */
    public int mode;
    public int columnCount;
    /** Pages by page id, in position order. */
    public LinkedHashMap<Long, PageIndexItem> pages = new LinkedHashMap<>();
    /** Pages that are not hidden. */
    public int pageCounter;
    public LongSparseArray<MediaItem2> itemsById = new LongSparseArray<>();
    public int itemCount;
    /** The position of the last item read, in page, item and order index order; -1 for none. */
    public int lastPosition = -1;
    public int favoriteCount;
    /** Comments per media item id. */
    public HashMap<Long, Integer> commentCounts;
    public HashMap<Long, Integer> unseenCommentCounts;
    public int commentsCount;
    public MediaItem7 driveInfo;
    public List<DriveMember> members;
    public CoverCache coverRegistry;
    public Long coverId;
    public Long headerCoverId;
}
