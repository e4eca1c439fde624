/*
 * Queues each event with its target and hands it to the dispatcher on the dispatcher's executor.
 * Each post enqueues one item and schedules one run, and each run dequeues one item, so posts and
 * runs pair up.
 */
package unnamed;

public class EventPoster implements Runnable {
    public final EventDispatcher poster;

    public final LinkedTaskQueue pendingQueue;

    public EventPoster(EventDispatcher poster) {
        this.poster = poster;
        pendingQueue = new LinkedTaskQueue();
    }

    // Queues the event and schedules its delivery on the dispatcher's executor.
    public void post(EventTarget target, Object event) {
        PendingPost pending = PendingPost.obtain(target, event);
        pendingQueue.enqueue(pending);
        poster.getExecutor().execute(this);
    }

    @Override
    public void run() {
        PendingPost pending = pendingQueue.dequeue();

        // Each run expects the item queued by its matching post, so an empty queue throws.
        if (pending == null) {
            throw new IllegalStateException("No pending post available");
        } else {
            poster.deliver(pending);
        }
    }
}
