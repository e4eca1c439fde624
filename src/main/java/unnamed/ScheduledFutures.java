/*
 * Static helpers that forward to the matching schedule methods of a Guava
 * ListeningScheduledExecutorService and hand back the result typed as a raw ScheduledFuture. There
 * is no state and no extra handling, so rejection and errors come straight from the executor.
 */
package unnamed;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledFutures {

    public static ScheduledFuture scheduleRunnable(ListeningScheduledExecutorService executorService,
                                                   Runnable runnable, long delay, TimeUnit unit) {
        // noinspection all
        return executorService.schedule(runnable, delay, unit);
    }

    public static ScheduledFuture scheduleCallable(ListeningScheduledExecutorService executorService,
                                                   Callable callable, long delay, TimeUnit timeUnit) {
        return executorService.schedule(callable, delay, timeUnit);
    }

    /**
     * The first run starts after delay, then runs start every period, measured from the start of
     * each run.
     */
    public static ScheduledFuture scheduleAtFixedRate(ListeningScheduledExecutorService executorService,
                                                      Runnable runnable, long delay, long period, TimeUnit unit) {
        // noinspection all
        return executorService.scheduleAtFixedRate(runnable, delay, period, unit);
    }

    /**
     * Unlike the fixed-rate helper, the period argument here is the gap between the end of one run
     * and the start of the next.
     */
    public static ScheduledFuture scheduleWithFixedDelay(ListeningScheduledExecutorService executorService,
                                                         Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        // noinspection all
        return executorService.scheduleWithFixedDelay(runnable, initialDelay, period, unit);
    }

}
