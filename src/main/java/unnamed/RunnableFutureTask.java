/*
 * Runs its runnable on the calling thread as a Callable, recording that thread while it runs; even
 * if the runnable throws, it stores FINISHED and clears the runner.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RunnableFutureTask extends FutureDisposable implements Callable<Void> {
    public RunnableFutureTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Void call() throws Exception {
        runner = Thread.currentThread();
        try {
            runnable.run();
            return null;
        } finally {
            lazySet(FutureDisposable.FINISHED);
            runner = null;
        }
    }
}
