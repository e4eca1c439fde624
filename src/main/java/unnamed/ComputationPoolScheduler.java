package unnamed;

/**
 * Runs CPU-bound work on background threads that are marked non-blocking; each worker has its own
 * executor thread.
 */
public final class ComputationPoolScheduler extends Scheduler2 {
    public static final NamedThreadFactory THREAD_FACTORY;

    static {
        // Priority comes from a system property, clamped to 1..10 with a default of 5.
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.computation-priority", 5)));
        THREAD_FACTORY = new NamedThreadFactory("RxComputationThreadPool", priority, true);
    }

    @Override
    public Scheduler2.Worker2 createWorker() {
        return new ScheduledWorker(THREAD_FACTORY);
    }
}
