package unnamed;

/**
 * Where errors that have no observer left go, and the hook that wraps scheduled work.
 */
public final class RxPlugins {
    private static volatile Consumer3<? super Throwable> errorHandler;

    private RxPlugins() {
    }

    public static void setErrorHandler(Consumer3<? super Throwable> handler) {
        errorHandler = handler;
    }

    /** Hands an undeliverable error to the handler, or else to the thread's uncaught handler. */
    public static void onError(Throwable error) {
        Consumer3<? super Throwable> f = errorHandler;
        if (error == null) {
            error = new NullPointerException("onError called with null.");
        } else if (!isBug(error)) {
            error = new UndeliverableError(error);
        }
        if (f != null) {
            try {
                f.accept(error);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                uncaught(e);
            }
        }
        error.printStackTrace();
        uncaught(error);
    }

    public static Runnable onSchedule(Runnable run) {
        return ObjectHelper.requireNonNull(run, "run is null");
    }

    static Scheduler2 callRequireNonNull(java.util.concurrent.Callable<Scheduler2> s) {
        ObjectHelper.requireNonNull(s, "Scheduler Callable can't be null");
        try {
            return ObjectHelper.requireNonNull(s.call(), "Scheduler Callable result can't be null");
        } catch (Throwable ex) {
            throw ErrorReporter.propagate(ex);
        }
    }

    /** The scheduler each getter hands out, passed through as the assembly hook is. */
    public static Scheduler2 onMainScheduler(Scheduler2 scheduler) {
        return ObjectHelper.requireNonNull(scheduler, "scheduler is null");
    }

    public static Scheduler2 onIoScheduler(Scheduler2 scheduler) {
        return ObjectHelper.requireNonNull(scheduler, "scheduler is null");
    }

    public static Scheduler2 onComputationScheduler(Scheduler2 scheduler) {
        return ObjectHelper.requireNonNull(scheduler, "scheduler is null");
    }

    public static Scheduler2 onNewThreadScheduler(Scheduler2 scheduler) {
        return ObjectHelper.requireNonNull(scheduler, "scheduler is null");
    }

    public static <T> T onAssembly(T source) {
        return source;
    }

    static boolean isBug(Throwable error) {
        return error instanceof UndeliverableError
                || error instanceof NullPointerException
                || error instanceof IllegalArgumentException
                || error instanceof IllegalStateException
                || error instanceof CompositeException;
    }

    static void uncaught(Throwable error) {
        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = currentThread.getUncaughtExceptionHandler();
        handler.uncaughtException(currentThread, error);
    }
}
