package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Stands in for the session replay SDK's map of views to node ids, which the first commit does not
 * have: with stableIds a view keeps its id from one snapshot to the next (so snapshots can be
 * diffed), else each capture gives it a new one. Views are held weakly.
 */
public final class NodeMirror {
    public final boolean stableIds;
    public final WeakHashMap<View, Integer> ids = new WeakHashMap<>();

    public NodeMirror(boolean stableIds) {
        this.stableIds = stableIds;
    }

    public synchronized int idOf(View view) {
        if (!stableIds) {
            return IdGenerator.nextId();
        }
        Integer id = ids.get(view);
        if (id == null) {
            id = IdGenerator.nextId();
            ids.put(view, id);
        }
        return id;
    }
}
