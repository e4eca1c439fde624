package unnamed;

/**
 * The scheduler of the main (UI) thread, for views that take stream values.
 */
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler2 mainThread() {
        return SchedulerProvider.getMainScheduler();
    }
}
