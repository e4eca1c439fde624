package unnamed;

/**
 * The scheduler for blocking I/O work (SchedulerProvider's I/O pool).
 */
public final class IoScheduler {

    private IoScheduler() {
    }

    public static Scheduler2 get() {
        return SchedulerProvider.getIoScheduler();
    }
}
