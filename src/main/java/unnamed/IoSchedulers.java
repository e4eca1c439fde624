package unnamed;

/**
 * The scheduler for blocking work (files, network), for streams that load off the main thread.
 */
public final class IoSchedulers {
    private IoSchedulers() {
    }

    public static Scheduler2 io() {
        return SchedulerProvider.getIoScheduler();
    }
}
