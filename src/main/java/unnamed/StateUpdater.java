package unnamed;

/**
 * Recomputes a view's derived state whenever one of its inputs changes: invalidate() has the
 * callback apply the state again at once. A call made while an update runs is not nested.
 */
public final class StateUpdater {

    public interface Callback {
        void updateState();
    }

    public final Callback callback;
    public boolean updating;

    public StateUpdater(Callback callback) {
        this.callback = callback;
    }

    public void invalidate() {
        if (updating) {
            return;
        }
        updating = true;
        try {
            callback.updateState();
        } finally {
            updating = false;
        }
    }
}
