/*
 * Process-wide executor whose instance forwards main-thread posting, the main-thread check and
 * disk-IO work to a swappable delegate, which starts as DefaultExecutor. The two static Executors
 * route through getInstance(), so they follow whatever delegate is current when each task is
 * submitted.
 */
package unnamed;

import java.util.concurrent.Executor;

public class TaskExecutor extends ExecutorBase {
    public static final Executor directExecutor;
    public static final Executor backgroundExecutor;

    /**
     * Volatile, so the double-checked locking in getInstance() publishes a fully built instance to
     * other threads.
     */
    public static volatile TaskExecutor instance;

    static {
        directExecutor = runnable -> runDirect(runnable);
        backgroundExecutor = runnable -> runBackground(runnable);
    }

    public final ExecutorBase defaultDelegate = new DefaultExecutor();
    /**
     * Assigning another ExecutorBase redirects all three operations; defaultDelegate keeps the
     * original so it can be restored.
     */
    public ExecutorBase delegate = defaultDelegate;

    public static Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public static TaskExecutor getInstance() {
        if (instance != null) return instance;

        synchronized (TaskExecutor.class) {
            if (instance == null) instance = new TaskExecutor();
        }
        return instance;
    }

    public static void runDirect(Runnable r) {
        getInstance().postToMainThread(r);
    }

    public static void runBackground(Runnable r) {
        getInstance().executeOnDiskIO(r);
    }

    @Override
    public void executeOnDiskIO(Runnable r) {
        delegate.executeOnDiskIO(r);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable r) {
        delegate.postToMainThread(r);
    }
}
