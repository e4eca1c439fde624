package unnamed;

/**
 * Guards the blocking operators: a thread marked NonBlockingMarker must not wait.
 */
public final class BlockingHelper {
    private BlockingHelper() {
    }

    public static void verifyNonBlocking() {
        Thread current = Thread.currentThread();
        if (current instanceof NonBlockingMarker) {
            throw new IllegalStateException("Attempt to block on a Scheduler " + current.getName()
                    + " that doesn't support blocking operators as they may lead to deadlock");
        }
    }
}
