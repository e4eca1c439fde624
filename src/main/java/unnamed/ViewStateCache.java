package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * 视图状态缓存
 *
 */
public class ViewStateCache {

    /**
     * Views are indexed by id, by tag and by name, and each view also maps to a qpb.
     */
    public final u40<View, qpb> viewProperties = new u40<>();

    public final SparseArray<View> viewsById = new SparseArray<>();

    public final wq5<View> viewsByTag = new wq5<>();

    public final u40<String, View> viewsByName = new u40<>();

}
