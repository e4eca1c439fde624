package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the Android main thread, through a Handler on the main Looper. get() (and its
 * other names) hands out the shared one, passed through SchedulerHooks as it is set up and on
 * every call, so that tests can put another scheduler in its place.
 */
public final class MainThreadScheduler extends Scheduler2 {

    private static final class Holder {
        static final Scheduler2 DEFAULT = new MainThreadScheduler();
    }

    private static final Scheduler2 MAIN_THREAD = SchedulerHooks.initScheduler(() -> Holder.DEFAULT);

    private final HandlerScheduler handlerScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);

    public static Scheduler2 get() {
        return SchedulerHooks.hookScheduler(MAIN_THREAD);
    }

    @Override
    public Worker2 createWorker() {
        return handlerScheduler.createWorker();
    }

    @Override
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        return handlerScheduler.scheduleDelayed(run, delay, unit);
    }
}
