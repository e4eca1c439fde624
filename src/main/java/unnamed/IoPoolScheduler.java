package unnamed;

/**
 * Runs blocking work such as disk and network access on background threads; each worker has its
 * own executor thread.
 */
public final class IoPoolScheduler extends Scheduler2 {
    public static final NamedThreadFactory THREAD_FACTORY;

    static {
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.io-priority", 5)));
        THREAD_FACTORY = new NamedThreadFactory("RxCachedThreadScheduler", priority);
    }

    @Override
    public Scheduler2.Worker2 createWorker() {
        return new ScheduledWorker(THREAD_FACTORY);
    }
}
