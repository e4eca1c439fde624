/*
 * Caches wrappers for support-library menu items and submenus, so an underlying item maps to one
 * wrapper until the cache is cleared; plain platform items pass through unwrapped. Both caches are
 * created on first wrap. clearCaches empties both, while the removal methods prune only the item
 * cache when items or groups go away.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapperBase {
    public final Context context;

    /**
     * Created on first use. Null means nothing has been wrapped yet, which the removal methods
     * treat as nothing to do.
     */
    public ListenerMap<SupportMenuItem, MenuItem> menuItemWrappers;
    public ListenerMap<SupportSubMenu, SubMenu> subMenuWrappers;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached wrapper for a SupportMenuItem, creating and storing one on the first
     * request; any other item is returned as is.
     */
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem sMenuItem = (SupportMenuItem) menuItem;
            if (this.menuItemWrappers == null) {
                this.menuItemWrappers = new ListenerMap<>();
            }
            MenuItem wrapper = this.menuItemWrappers.get(sMenuItem);
            if (wrapper == null) {
                wrapper = new MenuItemWrapperICS(this.context, sMenuItem);
                this.menuItemWrappers.put(sMenuItem, wrapper);
            }
            return wrapper;
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu sMenu = (SupportSubMenu) subMenu;
            if (this.subMenuWrappers == null) {
                this.subMenuWrappers = new ListenerMap<>();
            }
            SubMenu wrapper = this.subMenuWrappers.get(sMenu);
            if (wrapper == null) {
                wrapper = new SubMenuWrapper(this.context, sMenu);
                this.subMenuWrappers.put(sMenu, wrapper);
            }
            return wrapper;
        }
        return subMenu;
    }

    public final void clearCaches() {
        if (this.menuItemWrappers != null) {
            this.menuItemWrappers.clear();
        }
        if (this.subMenuWrappers != null) {
            this.subMenuWrappers.clear();
        }
    }

    /**
     * Removes every cached wrapper in group i. After removeAt the index steps back because later
     * entries shift down. Example: with groups [2,2,3] and i=2, index 0 is removed twice and the
     * group-3 entry is kept.
     */
    public final void removeItemsByGroup(int i) {
        if (this.menuItemWrappers == null) {
            return;
        }
        int i2 = 0;
        while (i2 < this.menuItemWrappers.size()) {
            if (this.menuItemWrappers.valueAt(i2).getGroupId() == i) {
                this.menuItemWrappers.removeAt(i2);
                i2--;
            }
            i2++;
        }
    }

    /**
     * Removes only the first wrapper whose item id is i, then stops.
     */
    public final void removeItemById(int i) {
        if (this.menuItemWrappers == null) {
            return;
        }
        int i2 = 0;
        while (i2 < this.menuItemWrappers.size()) {
            if (this.menuItemWrappers.valueAt(i2).getItemId() == i) {
                this.menuItemWrappers.removeAt(i2);
                return;
            }
            i2++;
        }
    }
}
