package unnamed;

/**
 * Told once the thing it waits on is ready.
 */
public interface ReadyCallback {
    void onReady();
}
