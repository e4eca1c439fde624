/*
 * Keeps an ordered list of menu providers, forwards each menu callback to them in that order, and
 * runs invalidateMenu whenever the list changes. A provider can be tied to a Lifecycle.
 * providerEntries holds at most one observer per provider, and a new registration replaces the old
 * one. That observer either removes the provider on ON_DESTROY, or lists and unlists it as the
 * lifecycle crosses a given state. removeMenuProvider drops both the list entry and the observer.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostManager {
    public final Runnable invalidateMenu;
    /**
     * Copy-on-write, so each loop below walks a snapshot, and a callback may add or remove
     * providers without breaking the iteration.
     */
    public final CopyOnWriteArrayList<MenuProviderCallbacks> menuProviders = new CopyOnWriteArrayList<>();
    public final Map<MenuProviderCallbacks, MenuLifecycleEntry> providerEntries = new HashMap();

    /**
     * Pairs a lifecycle with its observer. Building one registers the observer, and removeObserver
     * unregisters it and clears the reference.
     */
    public static class MenuLifecycleEntry {
        public final Lifecycle lifecycle;
        public LifecycleEventObserver observer;

        public MenuLifecycleEntry(Lifecycle lifecycle, LifecycleEventObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
            lifecycle.addObserver(observer);
        }

        public void removeObserver() {
            this.lifecycle.removeObserver(this.observer);
            this.observer = null;
        }
    }

    public MenuHostManager(Runnable invalidateMenu) {
        this.invalidateMenu = invalidateMenu;
    }

    /**
     * The list accepts duplicates, so adding a provider that is already listed lists it twice and
     * its callbacks run twice.
     */
    public void addMenuProvider(MenuProviderCallbacks menuProviderCallbacks) {
        this.menuProviders.add(menuProviderCallbacks);
        this.invalidateMenu.run();
    }

    public void addMenuProviderWithLifecycle(final MenuProviderCallbacks menuProviderCallbacks, LifecycleHolder lifecycleHolder) {
        // The provider is listed at once; the observer only removes it on ON_DESTROY.
        addMenuProvider(menuProviderCallbacks);
        Lifecycle lifecycle = lifecycleHolder.getLifecycle();
        MenuLifecycleEntry remove = this.providerEntries.remove(menuProviderCallbacks);
        if (remove != null) {
            remove.removeObserver();
        }
        LifecycleEventObserver observer = (owner, event) -> handleDestroyEvent(menuProviderCallbacks, owner, event);
        this.providerEntries.put(menuProviderCallbacks, new MenuLifecycleEntry(lifecycle, observer));
    }

    /**
     * This does not list the provider itself; the observer lists it when the event that reaches
     * the state arrives. Lifecycle.addObserver replays events up to the lifecycle's current state,
     * so a lifecycle already at or past that state lists the provider during registration.
     */
    public void addMenuProviderWithState(final MenuProviderCallbacks menuProviderCallbacks, LifecycleHolder lifecycleHolder, final Lifecycle.State state) {
        Lifecycle lifecycle = lifecycleHolder.getLifecycle();
        MenuLifecycleEntry remove = this.providerEntries.remove(menuProviderCallbacks);
        if (remove != null) {
            remove.removeObserver();
        }
        LifecycleEventObserver observer = (owner, event) -> handleStateEvent(state, menuProviderCallbacks, owner, event);
        this.providerEntries.put(menuProviderCallbacks, new MenuLifecycleEntry(lifecycle, observer));
    }

    public final void handleDestroyEvent(MenuProviderCallbacks menuProviderCallbacks, LifecycleOwner lifecycleHolder, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            removeMenuProvider(menuProviderCallbacks);
        }
    }

    /**
     * An event equal to Lifecycle.Event.upTo(state) lists the provider. ON_DESTROY removes it together with its
     * entry. An event equal to Lifecycle.Event.downFrom(state) only unlists it and keeps the observer, so a later
     * matching event can list it again.
     */
    public final void handleStateEvent(Lifecycle.State state, MenuProviderCallbacks menuProviderCallbacks, LifecycleOwner lifecycleHolder, Lifecycle.Event event) {
        // With state STARTED, ON_START lists the provider and ON_STOP unlists it.
        if (event == Lifecycle.Event.upTo(state)) {
            addMenuProvider(menuProviderCallbacks);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            removeMenuProvider(menuProviderCallbacks);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            this.menuProviders.remove(menuProviderCallbacks);
            this.invalidateMenu.run();
        }
    }

    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Iterator<MenuProviderCallbacks> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            it.next().createMenu(menu, menuInflater);
        }
    }

    public void onPrepareMenu(Menu menu) {
        Iterator<MenuProviderCallbacks> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            it.next().prepareMenu(menu);
        }
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        Iterator<MenuProviderCallbacks> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            // The first provider that returns true ends the loop, so providers after it never see
            // the item.
            if (it.next().selectMenuItem(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public void onMenuClosed(Menu menu) {
        Iterator<MenuProviderCallbacks> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            it.next().clearMenu(menu);
        }
    }

    /**
     * invalidateMenu runs even when the provider was not listed and had no entry.
     */
    public void removeMenuProvider(MenuProviderCallbacks menuProviderCallbacks) {
        this.menuProviders.remove(menuProviderCallbacks);
        MenuLifecycleEntry remove = this.providerEntries.remove(menuProviderCallbacks);
        if (remove != null) {
            remove.removeObserver();
        }
        this.invalidateMenu.run();
    }
}
