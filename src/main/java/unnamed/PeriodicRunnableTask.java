package unnamed;

/**
 * A periodic task of a scheduled worker: runs its runnable each period; an error cancels it and
 * goes to RxPlugins.
 */
public final class PeriodicRunnableTask extends FutureDisposable implements Runnable {
    public PeriodicRunnableTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        runner = Thread.currentThread();
        try {
            runnable.run();
            runner = null;
        } catch (Throwable ex) {
            runner = null;
            lazySet(FINISHED);
            RxPlugins.onError(ex);
        }
    }
}
