/*
 * Buffers activity results (request code, result code and Intent) in arrival order until
 * dispatchResults drains them, handing each one to a callback and leaving the queue empty.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Queue;

public class ActivityResultQueue {
    public final Queue<ActivityResult> results = new ArrayDeque<>();

    public void enqueue(int requestCode, int resultCode, Intent data) {
        ActivityResult result = new ActivityResult(requestCode, resultCode, data);
        this.results.add(result);
    }

    /**
     * Results that the callback itself enqueues are delivered within this same call, because the
     * loop checks for emptiness after each callback.
     */
    public void dispatchResults(ResultCallback callback) {
        while(!this.results.isEmpty()) {
            ActivityResult result = this.results.poll();
            callback.onResult(result.getRequestCode(), result.getResultCode(), result.getData());
        }

    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
