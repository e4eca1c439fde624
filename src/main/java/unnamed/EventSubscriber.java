package unnamed;

/**
 * A loader that RequestScheduler tells when the sync state changes, so that it reloads.
 */
public interface EventSubscriber {
    void onSyncStateChanged();
}
