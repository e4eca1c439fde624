package unnamed;

/**
 * Told when a view container has its views, so that it can look them up and bind them.
 */
public interface ViewChangedListener {
    void onViewChanged(ViewContainer container);
}
