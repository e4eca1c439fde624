package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Schedules work that is supposed to run in the future.
 */
public class DelayedWorkTracker {
    public static final String TAG = Logger3.tagWithPrefix("DelayedWorkTracker");

    public final WorkScheduler processor;
    public final Scheduler handler;
    public final Clock2 clock;
    public final Map<String, Runnable> scheduledRunnables;

    public DelayedWorkTracker(WorkScheduler processor,
                              Scheduler handler,
                              Clock2 clock) {
        this.processor = processor;
        this.handler = handler;
        this.clock = clock;
        this.scheduledRunnables = new HashMap<>();
    }

    /**
     * Schedules work for execution at some point in the future.
     *
     * @param workSpec Work that can be scheduled
     */
    public void schedule(final WorkSpec workSpec, long triggerAtMillis) {
        // At most one pending runnable exists per work id. Scheduling the same id again cancels
        // the earlier one first.
        Runnable runnable = scheduledRunnables.remove(workSpec.id);
        if (runnable != null) {
            handler.a(runnable);
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                Logger3.get().debug(TAG, "Scheduling work " + workSpec.id);
                processor.c(workSpec);
            }
        };
        scheduledRunnables.put(workSpec.id, runnable);
        // The delay is relative to clock. For example, triggerAtMillis 10000 at time 7500 gives
        // 2500.
        long delay = triggerAtMillis - clock.currentTimeMillis();
        handler.b(delay, runnable);
    }

    /**
     * Cancels work with the given id if it exists.
     *
     * @param workSpecId The {@link String} id of the work
     */
    public void cancel(String workSpecId) {
        // An unknown or already run id leaves nothing to cancel.
        Runnable runnable = scheduledRunnables.remove(workSpecId);
        if (runnable != null) {
            handler.a(runnable);
        }
    }
}
