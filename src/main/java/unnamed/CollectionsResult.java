package unnamed;

import android.util.LongSparseArray;

import java.util.ArrayList;

/**
 * What the collections loader hands its screens: the user's collections (special folders) and,
 * when shared folders are shown, the device folders, each by id, plus all of them in title order.
 */
public class CollectionsResult {
    public ArrayList<MediaItem7> folders;
    public LongSparseArray<MediaItem7> specialFolders;
    public LongSparseArray<MediaItem7> deviceFolders;
    /** Set when the folders must be synced again. */
    public boolean needsUpdate;
    /** Set when a folder refresh is running at delivery. */
    public boolean schedulerActive;
    public boolean error;
    public boolean loading;
    public boolean complete;
    public LongSparseArray<MediaCollection> primaryItems;
    public LongSparseArray<MediaCollection> secondaryItems;
}
