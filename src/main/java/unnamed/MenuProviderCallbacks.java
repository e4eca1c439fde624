/*
 * Callbacks for a menu's life: creating it from an inflater, preparing it, handling a selected
 * item and clearing it.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuProviderCallbacks {
    void prepareMenu(Menu menu);

    void clearMenu(Menu menu);

    boolean selectMenuItem(MenuItem menuItem);

    void createMenu(Menu menu, MenuInflater menuInflater);
}
