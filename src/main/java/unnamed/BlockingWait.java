package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Waits for a latch on the current thread; an interrupt disposes the work and fails.
 */
public final class BlockingWait {
    private BlockingWait() {
    }

    public static void awaitCompletion(CountDownLatch latch, Disposable subscription) {
        if (latch.getCount() == 0) {
            return;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            subscription.dispose();
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for subscription to complete.", e);
        }
    }
}
