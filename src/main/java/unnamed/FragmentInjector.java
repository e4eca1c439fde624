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
    public static FragmentInjector replaceNotifier(FragmentInjector injector) {
        FragmentInjector previous = current;
        current = injector;
        return previous;
    }

    public static FragmentInjector replace(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    public static FragmentInjector replaceCurrent(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    public static FragmentInjector replaceInstance(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    public static FragmentInjector setCurrent(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    public static FragmentInjector swap(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    public static FragmentInjector swapCurrent(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    public static FragmentInjector activate(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    public static FragmentInjector enter(FragmentInjector injector) {
        return replaceNotifier(injector);
    }

    /** Registers with the current injector; without one the listener is not kept. */
    public static void registerListener(HasOnViewChangedListeners listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public static void register(HasOnViewChangedListeners listener) {
        registerListener(listener);
    }

    public void notifyViewChanged(ViewContainer container) {
        for (HasOnViewChangedListeners listener : listeners) {
            listener.onViewChanged(container);
        }
    }

    public void notifyViewsChanged(ViewContainer container) {
        notifyViewChanged(container);
    }

    public void notifyViewCreated(ViewContainer container) {
        notifyViewChanged(container);
    }

    public void dispatchViewsReady(ViewContainer container) {
        notifyViewChanged(container);
    }

    public void attach(ViewContainer container) {
        notifyViewChanged(container);
    }

    public void inject(ViewContainer container) {
        notifyViewChanged(container);
    }
}
