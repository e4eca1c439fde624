/*
 * Delivers posted events one at a time on the dispatcher's executor. post queues a PendingPost and
 * starts this runnable only when no run is active. run drains the queue and clears isRunning once
 * it finds the queue empty.
 */
package unnamed;

import android.util.Log;

public final class EventQueueRunner implements Runnable {
    public final EventDispatcher eventBus;
    public final LinkedTaskQueue queue;
    public volatile boolean isRunning;

    public EventQueueRunner(EventDispatcher eventBus) {
        this.eventBus = eventBus;
        queue = new LinkedTaskQueue();
    }

    public void post(EventTarget subscriber, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscriber, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!isRunning) {
                isRunning = true;
                eventBus.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // A null result means the timed wait ended with nothing queued.
                    PendingPost pendingPost = queue.take(1000);
                    if (pendingPost == null) {
                        // post enqueues and checks isRunning under this same lock. Checking the
                        // queue again here means a post that slipped in after the timed wait is
                        // delivered rather than left without a runner.
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.dequeue();
                            if (pendingPost == null) {
                                isRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.deliver(pendingPost);
                }
            } catch (InterruptedException e) {
                Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Also cleared after an interrupt, so the next post starts a fresh run for anything
            // still queued.
            isRunning = false;
        }
    }

}
