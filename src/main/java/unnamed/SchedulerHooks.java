/*
 * Lets a globally installed function replace or wrap schedulers as they are created or handed out.
 * Each entry point rejects a null argument and reads the matching volatile handler once. It then
 * either takes the default path or passes the input through the handler. Any Throwable thrown
 * along the way goes to ErrorReporter.propagate, and its result is thrown.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Scheduler 钩子函数
 */
public final class SchedulerHooks {

    public static volatile ThrowingFunction<Callable<Scheduler2>, Scheduler2> initHandler;

    public static volatile ThrowingFunction<Scheduler2, Scheduler2> schedulerHandler;

    public static Scheduler2 initScheduler(Callable<Scheduler2> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        // Reading the volatile field into a local keeps the null check and the call on the same
        // handler, even if another thread changes the field.
        ThrowingFunction<Callable<Scheduler2>, Scheduler2> f = initHandler;
        if (f == null) {
            return callInitScheduler(scheduler);
        }
        // The hook receives the Callable itself, so it decides whether the default scheduler is
        // ever built.
        return applyInitHook(f, scheduler);
    }

    public static Scheduler2 hookScheduler(Scheduler2 scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        ThrowingFunction<Scheduler2, Scheduler2> f = schedulerHandler;
        return f == null ? scheduler : applyHook(f, scheduler);
    }

    public static <T, R> R applyHook(ThrowingFunction<T, R> function, T t) {
        try {
            return function.apply(t);
        } catch (Throwable e) {
            throw ErrorReporter.propagate(e);
        }
    }

    public static Scheduler2 applyInitHook(ThrowingFunction<Callable<Scheduler2>, Scheduler2> function,
                                    Callable<Scheduler2> s) {
        Scheduler2 s2 = applyHook(function, s);
        if (s2 == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return s2;
    }

    public static Scheduler2 callInitScheduler(Callable<Scheduler2> s) {
        try {
            Scheduler2 s2 = s.call();
            if (s2 == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s2;
        } catch (Throwable e) {
            throw ErrorReporter.propagate(e);
        }
    }
}
