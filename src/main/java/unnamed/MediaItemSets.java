/*
 * Holds two SparseArray maps keyed by int id: observable MapItem values and MapItem lists.
 */
package unnamed;

import android.util.SparseArray;

import java.util.List;

public class MediaItemSets {
    public final SparseArray<LiveValue<MapItem>> observablesById = new SparseArray<>();
    public final SparseArray<List<MapItem>> listsById = new SparseArray<>();
}
