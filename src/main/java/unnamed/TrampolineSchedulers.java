package unnamed;

/**
 * Where the one trampoline scheduler is taken from: it runs work on the calling thread, queued
 * behind the work that thread is already running.
 */
public final class TrampolineSchedulers {
    private TrampolineSchedulers() {
    }

    public static Scheduler2 get() {
        return TrampolineScheduler.INSTANCE;
    }
}
