package unnamed;

/**
 * Told when a timeline's filter (all, cloud only, device only) changes, so that its items are
 * loaded again for the new view mode.
 */
public interface FilterModeListener {
    void onFilterModeChanged();
}
