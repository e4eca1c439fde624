package unnamed;

import android.view.View;

/**
 * Hears a list's metrics after each layout (ListView.layoutCallbacks), while it follows a view
 * (target); a listener whose target is null is skipped. Nothing in the app registers one yet.
 */
public abstract class ItemListener {
    public View target;

    public abstract void bindConfig(ListViewMetrics config);
}
