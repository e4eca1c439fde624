package unnamed;

import android.view.View;

/**
 * Finds the view that a help overlay points at, at the moment it is asked; null when that view is
 * not shown.
 */
public interface ActionPointFinder extends ValueProvider<View> {
    View findActionPoint();

    @Override
    default View get() {
        return findActionPoint();
    }
}
