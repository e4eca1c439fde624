package unnamed;

import com.brirotix.app.AppActivity;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

/**
 * Deferred Activity Event Queue
 * <p>
 * Stores Activity Event operations until they can be run on an AppActivity.
 */
public class ActivityEventQueue {

    /**
     * Guarded by lock; an operation stays queued until its isEligible returns true during a
     * dispatch.
     */
    public final Queue<UploadEligibilityCheck> queue = new ArrayDeque<>();
    public final Object lock = new Object();
    /**
     * Deferred Activity Event Queue Holder
     */
    public static class Holder {

        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        public static final ActivityEventQueue INSTANCE = new ActivityEventQueue();

    }

    /**
     * Deferred Activity Event Queue Instance
     *
     * @return the shared queue
     */
    public static ActivityEventQueue getInstance() {

        return ActivityEventQueue.Holder.INSTANCE;

    }

    /**
     * Enqueue Activity Operation
     * <p>
     * Adds the operation to the queue. It stays in the queue until it reports
     * completion during a call to dispatchPending.
     *
     * @param operation to queue
     */
    public void enqueue(UploadEligibilityCheck operation) {

        synchronized (lock) {

            queue.add(operation);

        }

    }

    /**
     * Dispatches Pending Operations on an Activity
     * <p>
     * Runs all operations in the queue and removes those that report completion.
     *
     * @param activity from which the events get dispatched
     */
    public void dispatchPending(AppActivity activity) {

        synchronized (lock) {

            // Runs in queue order while holding lock, so enqueue from other threads waits.
            // isEligible must not enqueue, because ArrayDeque iterators fail on concurrent change.
            for (Iterator<UploadEligibilityCheck> iter = queue.iterator(); iter.hasNext(); ) {

                UploadEligibilityCheck operation = iter.next();

                if (operation.isEligible(CacheManager.getInstance(), activity)) {

                    iter.remove();

                }

            }

        }

    }

}
