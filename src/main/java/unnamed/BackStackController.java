/*
 * Keeps a chain of HistoryRecord navigation entries for a RoutedFragment host and applies
 * navigation requests to it. Navigate, replace and clear-to requests are first offered to the
 * host's child route through dispatchToChildRoute. Up requests are offered there only after a
 * first pop check succeeds. The local stack changes only when the child route declines; the pushed
 * specs' messages then go out through dispatchResults, and notifyChanged sets pendingNavigate and
 * makes the host invalidate. The LifecycleCallbacks registered in the constructor assign backStack
 * in onSaveState, so that callback must run before anything else reads backStack. onStart seeds an
 * empty stack from currentEntry, and onResume clears pendingNavigate.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public final class BackStackController {

    /**
     * Null until LifecycleCallbacks.onSaveState assigns it, either restored from a bundle or new
     * and empty.
     */
    public HistoryRecord backStack;
    /**
     * Set by every notifyChanged, cleared in onResume, and written to and read from the state
     * bundle with backStack.
     */
    public boolean pendingNavigate;
    public final RoutedFragment host;
    public final ValueProvider<FragmentSpec> currentEntry;

    /**
     * @param currentEntry Supplies the entry to navigate to when the back stack is empty
     */
    public BackStackController(RoutedFragment host, ValueProvider<FragmentSpec> currentEntry) {
        this.host = host;
        this.currentEntry = currentEntry;
        // The callbacks carry bundle save and restore and the initial seeding, so the host's
        // lifecycle drives them.
        host.registerLifecycle(new BackStackController.LifecycleCallbacks());
    }

    public void onBackPressed() {
        // Notifies only when clearChildren reports that something changed, so a press with nothing
        // to clear causes no invalidate.
        if (backStack.clearChildren()) {
            notifyChanged();
        }
    }

    public void popToEntry(FragmentSpec entry) {
        boolean changed = false;
        // Pops repeatedly while the top still matches entry and has a child, stops at the first
        // pop that reports no change, and notifies once at the end instead of per pop.
        while (backStack.matchesKey(entry) && backStack.getLastChild() != null) {
            if (backStack.popKey(false, true)) {
                changed = true;
            } else {
                break;
            }
        }
        if (changed)
            notifyChanged();
    }

    public final void dispatchResults(FragmentSpec entries) {
        // Walks the chain through child and sends each spec's messages in order. messageArgs is
        // read by the same index as messageIds, so it must be at least as long.
        while (entries != null) {
            final ArrayList<Integer> messageIds = entries.messageIds;
            final ArrayList<Bundle> messageArgs = entries.messageArgs;
            // A null messageIds counts as zero messages, so that spec is skipped and the walk
            // moves on to its child.
            final int i = messageIds != null ? messageIds.size() : 0;
            for (int j = 0; j < i; j++) {
                host.sendActivityMessage(messageIds.get(j), messageArgs.get(j));
            }
            entries = entries.child;
        }
    }

    public RoutedFragment getHost() {
        return host;
    }

    public HistoryRecord getBackStackState() {
        return backStack;
    }

    public boolean isCurrentEntryOf(Class<?> key) {
        // Checks only the root's last child; isAssignableFrom lets a subclass of key match as
        // well.
        final HistoryRecord state = backStack.getLastChild();
        return state != null && key.isAssignableFrom(state.fragmentClass);
    }

    public boolean hasInBackStack(Class<? extends RoutedFragment> key) {
        // Walks down the last-child chain starting below the root, so the root record itself is
        // never tested.
        HistoryRecord state = backStack.getLastChild();
        while (state != null) {
            if (key.isAssignableFrom(state.fragmentClass)) {
                return true;
            }
            state = state.getLastChild();
        }
        return false;
    }

    public boolean hasPendingNavigate() {
        return pendingNavigate;
    }

    public void handleNavigation(NavigationEvent evt) {
        // 1: forward, 2: clear to, 3: up, 4: replace
        switch (evt.type) {
            case 1:
                navigate(evt.primary);
                break;
            case 3:
                navigateUp();
                break;
            case 2:
                navigateClearingTo(evt.primary);
                break;
            case 4:
                replace(evt.primary, evt.secondary);
                break;
        }
    }

    public boolean navigateUp() {
        // If this first pop reports false, nothing changes and false is returned. Otherwise an
        // empty event goes to the child route; when the child handles it, the method returns true
        // without the second pop below.
        if (backStack.popKey(false, false)) {
            if (host.dispatchToChildRoute(NavigationEvent.empty()))
                return true;
        } else {
            return false;
        }
        boolean changed = backStack.popKey(false, true);
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    public void navigate(FragmentSpec entry) {
        // Navigating to the entry that already matches does nothing; no messages are sent and no
        // invalidate happens.
        if (backStack.matchesKey(entry)) {
            return;
        }

        if (host.dispatchToChildRoute(NavigationEvent.ofPrimary(entry))) {
            return;
        }

        backStack.pushKey(entry, true);
        dispatchResults(entry);
        notifyChanged();
    }

    public void replace(FragmentSpec first, FragmentSpec second) {
        if (backStack.matchesKey(first)) {
            return;
        }
        if (host.dispatchToChildRoute(NavigationEvent.ofPair(first, second))) {
            return;
        }
        // If pushing first returns true, only first is pushed and its messages are sent; if it
        // returns false, second is pushed and only second's messages are sent.
        final boolean fire = backStack.pushKey(first, false);
        if (!fire) {
            backStack.pushKey(second, true);
        }
        dispatchResults(fire ? first : second);
        notifyChanged();
    }

    public void navigateClearingTo(FragmentSpec key) {
        // There is no matchesKey check here, so clearing to the current entry still pops
        // everything and pushes it again.
        if (host.dispatchToChildRoute(NavigationEvent.ofSecondary(key))) {
            return;
        }
        backStack.popKey(true, true);
        backStack.pushKey(key, true);
        dispatchResults(key);
        notifyChanged();
    }

    public final void notifyChanged() {
        // Flag first, then dumpHistory, host invalidate and resetAppCache, all on each change.
        pendingNavigate = true;
        backStack.dumpHistory(0);
        host.invalidate();
        host.resetAppCache();
    }

    public class LifecycleCallbacks implements PresenterLifecycle {


        @Override
        public void onPause() {
        }

        @Override
        public void onRestoreState(Bundle onSaveState) {
            // Writes under the keys "history" and "pendingNavigate", which onSaveState reads back;
            // both sides must keep the same keys.
            onSaveState.putBundle("history", backStack.toBundle());
            onSaveState.putBoolean("pendingNavigate", pendingNavigate);
        }

        @Override
        public void onStart() {
            // An empty stack at the start of an update pass (RoutedFragment.notifyListenersStart) is seeded
            // from currentEntry, when it supplies one.
            if (backStack.isEmpty()) {
                final FragmentSpec currentEntry = BackStackController.this.currentEntry.get();
                if (currentEntry != null) {
                    navigate(currentEntry);
                }
            }
        }

        @Override
        public void onResume() {
            pendingNavigate = false;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onSaveState(Bundle onCreate) {
            if (onCreate != null) {
                // A null bundle yields a new, empty HistoryRecord, which onStart then seeds from
                // currentEntry.
                backStack = HistoryRecord.fromBundle(host.getContext(), onCreate.getBundle("history"));
                pendingNavigate = onCreate.getBoolean("pendingNavigate");
            } else {
                backStack = new HistoryRecord();
            }
        }
    }
}
