package unnamed;

/**
 * Told by the {@link FragmentInjector} it registered with when a container's views are ready, so
 * that it can look them up and bind them.
 */
public interface HasOnViewChangedListeners {
    void onViewChanged(ViewContainer container);
}
