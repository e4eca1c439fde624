package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Passes a container's "views are ready" event to the listeners registered with it. Listeners
 * register with the current notifier, which a view swaps in around its own registration.
 */
public final class ViewChangedNotifier {
    private static ViewChangedNotifier currentNotifier;

    public final Set<ViewChangedListener> listeners = new LinkedHashSet<>();

    /** Makes the given notifier current and returns the one it replaces (possibly null). */
    public static ViewChangedNotifier replaceNotifier(ViewChangedNotifier notifier) {
        ViewChangedNotifier previous = currentNotifier;
        currentNotifier = notifier;
        return previous;
    }

    /** Registers with the current notifier; without one the listener is not kept. */
    public static void registerListener(ViewChangedListener listener) {
        if (currentNotifier != null) {
            currentNotifier.listeners.add(listener);
        }
    }

    public void notifyViewChanged(ViewContainer container) {
        for (ViewChangedListener listener : listeners) {
            listener.onViewChanged(container);
        }
    }
}
