package unnamed;

import android.util.LongSparseArray;

import java.util.List;

public final class ItemCache {
    /**
     * LongSparseArray keys on primitive long, so no boxed Long keys.
     */
    public LongSparseArray<CachedAlbumItem> byId;
    public List<IdentifiedEntry> timestamps;
}
