package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

/**
 * 视图状态缓存
 *
 */
public class ViewStateCache {

    /**
     * Views are indexed by id, by tag and by name, and each view also maps to a TransitionValues.
     */
    public final ArrayMap<View, TransitionValues> viewProperties = new ArrayMap<>();

    public final SparseArray<View> viewsById = new SparseArray<>();

    public final LongSparseArray<View> viewsByTag = new LongSparseArray<>();

    public final ArrayMap<String, View> viewsByName = new ArrayMap<>();

}
