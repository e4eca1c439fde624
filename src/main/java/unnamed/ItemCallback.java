/*
 * Callback invoked with a notifier once its item data is ready.
 */
package unnamed;

public interface ItemCallback {
    void onDataReady(Notifier2 notifier);
}
