/*
 * Plain holder for items keyed by long id and a separate item list.
 */
package unnamed;

import android.util.LongSparseArray;

import java.util.List;

public final class ItemCache {
    public LongSparseArray<AlbumItem2> itemsById;
    public List<IdentifiedItem2> pendingChanges;
}
