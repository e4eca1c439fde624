package unnamed;

/**
 * Runs work either on a background disk IO thread or on the main thread.
 */
public abstract class ExecutorBase {
    public abstract void executeOnDiskIO(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    /**
     * Runs the work at once when already on the main thread, else posts it there.
     */
    public void executeOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }
}
