package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Passes a container's "views are ready" event to the listeners registered with it. A class makes
 * its own injector current around its set-up, registers its listeners with the current one, then
 * restores the injector it replaced; later it notifies its injector once its views exist.
 */
public final class FragmentInjector {
    private static FragmentInjector current;

    public final Set<HasOnViewChangedListeners> listeners = new LinkedHashSet<>();

    /** Makes the given injector current and returns the one it replaces (possibly null). */
    public static FragmentInjector activate(FragmentInjector injector) {
        FragmentInjector previous = current;
        current = injector;
        return previous;
    }

    /** Registers with the current injector; without one the listener is not kept. */
    public static void registerListener(HasOnViewChangedListeners listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public void inject(ViewContainer container) {
        for (HasOnViewChangedListeners listener : listeners) {
            listener.onViewChanged(container);
        }
    }
}
