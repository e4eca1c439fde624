package unnamed;

import android.util.LongSparseArray;

import java.util.ArrayList;

/**
 * A loaded media list: its items in display order, the same items by media id, the group and
 * the similar-photo stack of each id, and how many items the whole list holds.
 */
public class MediaListState {
    public final ArrayList<MediaItem2> items = new ArrayList<>();
    public final LongSparseArray<MediaItem2> itemsById = new LongSparseArray<>();
    /** The date group of each item, by media id. */
    public final LongSparseArray<MediaBucket> groups = new LongSparseArray<>();
    /** Similar-photo stacks, by stack id. */
    public final LongSparseArray<SimilarStack> stacks = new LongSparseArray<>();
    /** Items of the whole list, loaded or not. */
    public int totalCount;
    /** Whether the items are loading still. */
    public boolean loading;
    public boolean gridMode;
}
