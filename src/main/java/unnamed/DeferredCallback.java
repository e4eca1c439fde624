package unnamed;

/**
 * Set a callback to be called later.
 */
@Deprecated
public class DeferredCallback {
    public boolean ready;
    public ReadyCallback target;

    /**
     * Mark callback ready.
     */
    public void markReady() {
        // Fires the target at once if it is already set; otherwise setTarget fires it later.
        ready = true;
        if (target != null) {
            target.onReady();
        }
    }

    /**
     * Sets the callback, calling it at once if already marked ready.
     */
    public void setTarget(ReadyCallback newTarget) {
        target = newTarget;

        // If markReady ran first, the new target is called right away, so it never misses the
        // signal.
        if (ready) {
            newTarget.onReady();
        }
    }
}
