/*
 * Routes activity results to one callback, holding them in a queue while the router is inactive
 * and replaying them once start is called; stop turns buffering back on.
 */
package unnamed;

import android.content.Intent;

public class ActivityResultRouter {
    public final ResultCallback callback;
    public final ActivityResultQueue pendingResults = new ActivityResultQueue();
    public boolean active;

    public ActivityResultRouter(ResultCallback callback) {
        this.callback = callback;
    }

    public final void dispatchResult(int requestCode, int resultCode, Intent data) {
        if (!active) {
            pendingResults.enqueue(requestCode, resultCode, data);
        } else {
            deliverResult(requestCode, resultCode, data);
        }
    }

    public final void deliverResult(int requestCode, int resultCode, Intent data) {
        callback.onResult(requestCode, resultCode, data);
    }

    public void start() {
        // Set before the replay so each replayed result passes dispatchResult's check and reaches
        // the callback instead of being queued again.
        active = true;
        pendingResults.dispatchResults(this::dispatchResult);
    }

    public void stop() {
        active = false;
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
